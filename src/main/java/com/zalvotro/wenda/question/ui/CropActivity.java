/*
 * Lets the user crop a picture given by URI, then hands the compressed result on according to
 * where the screen was opened from. onCreate reads the intent extras, builds the presenter and
 * sets up hints and buttons, then asks the permission dispatcher to run setImage, which decodes a
 * downsampled bitmap into the crop view. While the activity is resumed, an orientation listener
 * flips mOrientationState and mDirection and turns the buttons, hints and image to match. Saving
 * crops the image, undoes the landscape turn and asks the presenter to compress it; the view
 * callbacks then open the next screen, add a supplement or update the avatar.
 */
package com.zalvotro.wenda.question.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.edmodo.cropper.CropImageView;
import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.base.BaseLoadingActivity;
import com.zalvotro.wenda.global.WendanExtra;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.question.presenter.CropImageContractView;
import com.zalvotro.wenda.question.presenter.CropImagePresenter;
import com.zalvotro.wenda.question.presenter.CropImageRepository;
import com.zalvotro.wenda.utils.BitmapUtil;
import com.zalvotro.wenda.utils.DirectionConstans;
import com.zalvotro.wenda.utils.FileUtils;
import com.zalvotro.wenda.utils.ToastUtil;
import com.nineoldandroids.animation.ObjectAnimator;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class CropActivity extends BaseLoadingActivity implements CropImageContractView {
    // 给定裁剪后图片的尺限制(横屏 > 竖屏)
    public final static int MAX_WIDTH = WendaApplication.sScreenWidth / 2 + 1;
    /**
     * Read once when the class is loaded, so they reflect the screen size WendaApplication holds
     * at that moment; setImage divides image dimensions by them, and the plus one keeps each
     * divisor above zero.
     */
    public final static int MAX_HEIGHT = WendaApplication.sScreenHeight / 2 + 1;

    @Bind(R.id.btn_crop_save)
    protected ImageView mSaveCrop;
    @Bind(R.id.crop_image_view)
    protected CropImageView mCropImageView;
    @Bind(R.id.tv_crop_hint_horizontal)
    protected TextView mTVCropHintHorizontal;
    @Bind(R.id.tv_crop_hint_horizontal_right)
    protected TextView mTVCropHintHorizontalRight;
    @Bind(R.id.tv_crop_hint_vertical)
    protected TextView mTVCropHintVertical;
    @Bind(R.id.iv_crop_rotate)
    protected ImageView mCropRotate;

    private String mQuestionId;//相关问题id
    private String mAnswerId;//相关答案id
    /**
     * Which caller opened the crop: only 0, 1 and 3 are handled; any other value gets no screen
     * name and nothing happens after compression.
     */
    private int mTargetOrigin;
    /**
     * Width passed to the presenter's compressBitmap; init lowers it to 120 when mTargetOrigin is
     * 3.
     */
    private int mCompressWidth = 1080; //评论图片不压缩的大小
    // description:
    // 0:横屏
    // 1:竖屏
    private int mOrientationState;
    /**
     * Set by the caller: 1 makes setImage turn the bitmap 90 degrees; 2 turns it only when opened
     * in landscape and pins the crop view's orientation state to -2, which orientationChanged then
     * leaves untouched.
     */
    private int mImageOrigin;
    /**
     * Current direction as a DirectionConstans value; it starts from the intent and
     * orientationChanged overwrites it after each flip, so cropImage always sees the latest.
     */
    private int mDirection;
    private MyOrientationListener mMyOrientationListener;

    /**
     * Given this activity as its view; the CropImageContractView callbacks below are the
     * activity's side of that link.
     */
    private CropImagePresenter mPresenter;
    // 防止点击事件多次触发
    private boolean mClickIng = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        // Views must be bound before init, which reads and changes them.
        ButterKnife.bind(this);
        // Missing extras fall back to origin 0, orientation state 1, image origin -1 (no extra
        // rotation) and PORTRAIT_NORMAL.
        mTargetOrigin = getIntent().getIntExtra("camera_origin", 0);
        mQuestionId = getIntent().getStringExtra("question");
        mAnswerId = getIntent().getStringExtra("answer");
        mOrientationState = getIntent().getIntExtra(WendanExtra.ORIENTATION, 1);
        //设置进来的方向
        mImageOrigin = getIntent().getIntExtra(WendanExtra.IMAGE_ORIGIN, -1);
        mDirection = getIntent().getIntExtra(WendanExtra.DIRECTION, DirectionConstans.PORTRAIT_NORMAL);
        //初始化
        mPresenter = new CropImagePresenter(this, new CropImageRepository());
        // init depends on mTargetOrigin, mOrientationState and mDirection, so it runs only after
        // every extra is read.
        init();

        if (mTargetOrigin == 0) {
            mScreenName = getString(R.string.ans_crop);
        } else if (mTargetOrigin == 1) {
            mScreenName = getString(R.string.ques_crop);
        } else if (mTargetOrigin == 3) {
            mScreenName = getString(R.string.avatar_crop);
        }

        // Created here but enabled only in onResume, and never for avatar crops.
        mMyOrientationListener = new MyOrientationListener(this);
        Uri inputUri = getIntent().getParcelableExtra(WendanExtra.IMAGE_URI);
        // setImage runs at once if both storage permissions are held; otherwise it runs after the
        // user grants them, while denied or notAsk finish the activity instead.
        CropActivityPermissionsDispatcher.setImageWithCheck(this, inputUri);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void setImage(Uri inputUri) {
        // A null path means the URI could not be resolved to a file, and the activity closes
        // without showing anything.
        String filePath = FileUtils.getPath(this, inputUri);
        if (filePath == null) {
            ToastUtil.showToast("图片路径错误");
            this.finish();
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds the first decode only fills outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int outWidth = options.outWidth;
            int outHeitht = options.outHeight;
            //确定压缩比例
            int scale = outHeitht < outWidth
                    ? Math.max(outWidth / MAX_HEIGHT, outHeitht / MAX_WIDTH)
                    : Math.max(outWidth / MAX_WIDTH, outHeitht / MAX_HEIGHT);

            // Example for a 1080x1920 screen (MAX_WIDTH 541, MAX_HEIGHT 961): a 4000x3000 image
            // gives max(4000/961, 3000/541) = max(4, 5) = 5, a 3000x4000 image gives max(3000/541,
            // 4000/961) = 5, and an image under the limits gives 0, clamped here to 1.
            // BitmapFactory rounds inSampleSize down to a power of two, so 5 decodes at a quarter
            // of each side.
            options.inSampleSize = scale > 1 ? scale : 1;

            options.inJustDecodeBounds = false;
            Bitmap targetBitmap = BitmapFactory.decodeFile(filePath, options);

            // This rotation is baked into the bitmap before it reaches the crop view, whereas
            // later orientation flips rotate inside the view.
            if (mImageOrigin == 1) {
                //图片会被旋转+90度的效果
                targetBitmap = BitmapUtil.rotaingImageView(90, targetBitmap);
            } else if (mImageOrigin == 2 &&
                    mOrientationState == 0) {
                if (mDirection == DirectionConstans.LANDSCAPE_RIGHT) { //横屏向左转,即向右转90
                    targetBitmap = BitmapUtil.rotaingImageView(-90, targetBitmap);
                } else {//横屏向右转
                    targetBitmap = BitmapUtil.rotaingImageView(90, targetBitmap);
                }
            }

            // For image origin 2 the view's state stays at -2, since orientationChanged skips
            // setOrientationState for this origin.
            if (mImageOrigin == 2) {
                mCropImageView.setOrientationState(-2);
            } else {
                mCropImageView.setOrientationState(mOrientationState);
            }

            mCropImageView.setImageBitmap(targetBitmap);
        }
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void denied() {
        ToastUtil.showToast("您已拒绝授权,无法设置图片");
        this.finish();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void notAsk() {
        ToastUtil.showToast("您已设置不再询问,请到设置中赋予应用'存储'权限,再进行下一步操作");
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CropActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Avatar mode (origin 3) hides mTVCropHintHorizontal and mTVCropHintVertical, locks the crop
     * to a fixed aspect ratio and compresses to width 120. Other modes opened in landscape turn
     * the save and rotate buttons a quarter turn toward that side and show that side's hint,
     * matching the state orientationChanged leaves for the same direction.
     */
    private void init() {
        if (mTargetOrigin == 3) {
            mTVCropHintHorizontal.setVisibility(View.INVISIBLE);
            mTVCropHintVertical.setVisibility(View.INVISIBLE);
            mCropImageView.setFixedAspectRatio(true);
            mCompressWidth = 120;
        } else {
            if (mOrientationState == 0) {
                mTVCropHintVertical.setVisibility(View.INVISIBLE);
                if (mDirection == DirectionConstans.LANDSCAPE_LEFT) {//向右转至横屏向左
                    mSaveCrop.setRotation(90);
                    mCropRotate.setRotation(90);
                    mTVCropHintHorizontal.setVisibility(View.VISIBLE);
                } else if (mDirection == DirectionConstans.LANDSCAPE_RIGHT) {//向左转至横屏向右
                    mSaveCrop.setRotation(-90);
                    mCropRotate.setRotation(-90);
                    mTVCropHintHorizontalRight.setVisibility(View.VISIBLE);
                }
            }

            // Origin 1 gets crop_hint and every other non-avatar origin crop_hint_2; all three
            // hint views get the same text, so whichever is visible reads the same.
            mTVCropHintHorizontal.setText(mTargetOrigin == 1 ? R.string.crop_hint : R.string.crop_hint_2);
            mTVCropHintHorizontalRight.setText(mTargetOrigin == 1 ? R.string.crop_hint : R.string.crop_hint_2);
            mTVCropHintVertical.setText(mTargetOrigin == 1 ? R.string.crop_hint : R.string.crop_hint_2);
        }

    }

    @OnClick(R.id.btn_crop_save)
    protected void cropImage(View view) {
        // mClickIng blocks a second save until compressSuccess or compressError clears it, or the
        // crop below returns no bitmap.
        if (mClickIng) {
            return;
        } else {
            mClickIng = true;
        }
        setLoading(true);
        // A null crop ends the attempt and re-enables saving at once.
        Bitmap bitmap = mCropImageView.getCroppedImage();
        if (bitmap == null) {
            mClickIng = false;
            setLoading(false);
            return;
        } else {
            // Turns the crop by the opposite of the angle orientationChanged gives the crop view
            // for the same direction: -90 for LANDSCAPE_LEFT, +90 for LANDSCAPE_RIGHT; portrait
            // directions leave the bitmap as it is.
            if (mDirection == DirectionConstans.LANDSCAPE_LEFT) {

                bitmap = BitmapUtil.rotaingImageView(-90, bitmap);
            } else if (mDirection == DirectionConstans.LANDSCAPE_RIGHT) {
                bitmap = BitmapUtil.rotaingImageView(90, bitmap);
            }

            mPresenter.compressBitmap(bitmap, mCompressWidth);
        }
    }

    @OnClick(R.id.btn_crop_exit)
    protected void exit(View view) {
        this.finish();
    }

    @OnClick(R.id.iv_crop_rotate)
    protected void rotate(View view) {
        // Each tap adds a quarter turn inside the crop view, independent of mDirection.
        mCropImageView.rotateImage(90);
    }

    @Override
    public void compressSuccess(byte[] byteArray) {
        // For origin 0, a missing answer id opens SubmitAnswerActivity with the question id and
        // the bytes, while an existing id adds the bytes to that answer through the presenter;
        // origin 1 opens SubmitQuestionActivity, and origin 3 sends the bytes as the avatar.
        if (mTargetOrigin == 0) {
            if (TextUtils.isEmpty(mAnswerId)) {
                Intent intent = new Intent(this, SubmitAnswerActivity.class);
                intent.putExtra("question", mQuestionId);
                intent.putExtra("image_bitmap", byteArray);
                startActivity(intent);
            } else {
                mPresenter.addSupplement(mAnswerId, byteArray);
            }

        } else if (mTargetOrigin == 1) {
            Intent intent = new Intent(this, SubmitQuestionActivity.class);
            intent.putExtra("image_bitmap", byteArray);
            startActivity(intent);
        } else if (mTargetOrigin == 3) {
            mPresenter.updateAvatar(byteArray);
        }
        // Saving is re-enabled whichever route was taken.
        mClickIng = false;
    }

    @Override
    public void compressError() {
        mClickIng = false;
    }

    @Override
    public void updateAvatarSuccess() {
        // Only the avatar route finishes this activity from a callback; the others start another
        // activity on top of it.
        this.finish();
    }

    @Override
    public void addSupplementSuccess(Answer answer) {
        Intent intent = new Intent(this, QuestionInfoActivity.class);
        intent.putExtra("question", answer.question_id);
        intent.putExtra("question_page_id", answer._id);
        // If a QuestionInfoActivity is already in the task, CLEAR_TOP removes the activities above
        // it, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Avatar crops keep a fixed layout, so the listener is enabled only for other modes;
        // onPause disables it under the same test, keeping enable and disable paired.
        if (mTargetOrigin != 3) {
            mMyOrientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTargetOrigin != 3) {
            mMyOrientationListener.disable();
        }
    }

    /**
     * Turns sensor angles (0 to 359 degrees) into portrait/landscape flips. Each direction has a
     * band of about 20 degrees around 0, 90, 180 or 270, angles between bands change nothing, and
     * a flip fires only when mOrientationState changes, so going from one landscape side straight
     * to the other, or from normal to inverted portrait, is not reported.
     */
    class MyOrientationListener extends OrientationEventListener {
        public MyOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // The framework reports ORIENTATION_UNKNOWN when it cannot tell the orientation, for
            // example with the device lying flat.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            // For example 355 or 5 maps to PORTRAIT_NORMAL, 90 to LANDSCAPE_RIGHT, 180 to
            // PORTRAIT_INVERTED and 270 to LANDSCAPE_LEFT, while 45 matches no band.
            if ((orientation > 350 || orientation < 10) && mOrientationState != 1) {
                mOrientationState = 1;
                orientationChanged(mOrientationState, DirectionConstans.PORTRAIT_NORMAL);
            } else if (orientation > 80 && orientation < 100) {
                if (mOrientationState != 0) {
                    mOrientationState = 0;
                    orientationChanged(mOrientationState, DirectionConstans.LANDSCAPE_RIGHT);
                }

            } else if (orientation > 170 && orientation < 190) {
                if (mOrientationState != 1) {
                    mOrientationState = 1;
                    orientationChanged(mOrientationState, DirectionConstans.PORTRAIT_INVERTED);
                }
            } else if (orientation > 260 && orientation < 280) {
                if (mOrientationState != 0) {
                    mOrientationState = 0;
                    orientationChanged(mOrientationState, DirectionConstans.LANDSCAPE_LEFT);
                }

            }
        }
    }


    /**
     * Applies one flip: the crop view's state follows unless the image origin is 2, the save and
     * rotate buttons animate over 500 ms, only the hint for the new side stays visible, and the
     * image turns inside the view. mDirection must still hold the previous direction while the
     * portrait branch runs, since it decides which way to undo, so it is updated only at the end.
     */
    private void orientationChanged(int orientationState, int direction) {
        if (mImageOrigin != 2) {
            mCropImageView.setOrientationState(orientationState);
        }
        if (direction == DirectionConstans.PORTRAIT_NORMAL || direction == DirectionConstans.PORTRAIT_INVERTED) {
            // r is the angle the previous landscape side left the buttons at: -90 after
            // LANDSCAPE_RIGHT, 90 otherwise; both buttons animate from it back to 0.
            int r;
            if (mDirection == DirectionConstans.LANDSCAPE_RIGHT) {
                r = -90;
            } else {
                r = 90;
            }
            ObjectAnimator.ofFloat(mSaveCrop, "rotation", r, 0).setDuration(500).start();
            ObjectAnimator.ofFloat(mCropRotate, "rotation", r, 0).setDuration(500).start();

            mTVCropHintHorizontal.setVisibility(View.INVISIBLE);
            mTVCropHintHorizontalRight.setVisibility(View.INVISIBLE);
            mTVCropHintVertical.setVisibility(View.VISIBLE);
            // Undoes the previous landscape turn: +90 after LANDSCAPE_RIGHT's -90, otherwise -90
            // after LANDSCAPE_LEFT's +90.
            mCropImageView.rotateImage(mDirection == DirectionConstans.LANDSCAPE_RIGHT ? 90 : -90);

        } else if (direction == DirectionConstans.LANDSCAPE_LEFT) {
            ObjectAnimator.ofFloat(mSaveCrop, "rotation", 0, 90).setDuration(500).start();
            ObjectAnimator.ofFloat(mCropRotate, "rotation", 0, 90).setDuration(500).start();

            mTVCropHintHorizontal.setVisibility(View.VISIBLE);
            mTVCropHintHorizontalRight.setVisibility(View.INVISIBLE);
            mTVCropHintVertical.setVisibility(View.INVISIBLE);
            mCropImageView.rotateImage(90);

        } else if (direction == DirectionConstans.LANDSCAPE_RIGHT) {
            ObjectAnimator.ofFloat(mSaveCrop, "rotation", 0, -90).setDuration(500).start();
            ObjectAnimator.ofFloat(mCropRotate, "rotation", 0, -90).setDuration(500).start();
            mTVCropHintHorizontal.setVisibility(View.INVISIBLE);
            mTVCropHintVertical.setVisibility(View.INVISIBLE);
            mTVCropHintHorizontalRight.setVisibility(View.VISIBLE);
            mCropImageView.rotateImage(-90);

        }

        mDirection = direction;
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        super.onDestroy();
    }
}
