/*
 * One image row in the answer editor. It inflates its layout into itself and exposes hooks for the
 * move-up, move-down, delete and image-tap clicks. It shows a "图 n" label with arrows set by
 * position and scales the image to the screen width. It also carries upload data that outside code
 * sets and reads: an observable, the resulting Image and an upload state.
 */
package com.zalvotro.wenda.question.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotro.wenda.R;
import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.main.domain.Image;

import rx.Observable;

/**
 * 发布回答界面，显示图片的控件
 * 
 * 
 */
public class SubmitImageItemView extends FrameLayout {
	/**
	 * inflate with this as the root returns that root, so mView is this item; tags set to mView
	 * therefore equal SubmitImageItemView.this.
	 */
	private View mView;//视图
	private TextView mTvUp;//移动到上面的TV
	private TextView mTvDown;//移动到下面的TV
	private TextView mTvDelete;//删除按钮
	private TextView mTvIndex;//序号
	private ImageView mImageView;//要显示的图片
	/**
	 * Upload data kept with the row; this class only stores it.
	 */
	private Observable<Image> mObservable;
	private Image mImage;
	/**
	 * 0 means idle; LOADING, LOAD_FAILURE and LOAD_SUCCESS are the other states.
	 */
	private int mUploadState = 0;//上传状态，0为空闲状态
	public static final int LOADING = 1;//上传中的状态
	public static final int LOAD_FAILURE = 2;//失败
	public static final int LOAD_SUCCESS = 3;//成功

	public SubmitImageItemView(Context context) {
		super(context);
		init(context);
	}

	public SubmitImageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mView = View.inflate(context, R.layout.layout_submit_answer_item, this);
		mTvUp = (TextView) mView.findViewById(R.id.tv_submit_answer_up);
		// The tag lets one shared listener find which item's button was tapped.
		mTvUp.setTag(SubmitImageItemView.this);
		mTvDown = (TextView) mView.findViewById(R.id.tv_submit_answer_down);
		mTvDown.setTag(mView);
		mTvDelete = (TextView) mView.findViewById(R.id.tv_submit_answer_delete);
		mTvDelete.setTag(mView);
		mTvIndex = (TextView) mView.findViewById(R.id.tv_submit_answer_index);
		mImageView = (ImageView) mView.findViewById(R.id.riv_submit_answer_image);
	}


	public void setMoveUpListener(View.OnClickListener l) {
		mTvUp.setOnClickListener(l);
	}

	public void setMoveDownListener(View.OnClickListener l) {
		mTvDown.setOnClickListener(l);
	}

	public void setDeleteListener(View.OnClickListener l) {
		mTvDelete.setOnClickListener(l);
	}

	public void setIndex(int index) {
		mTvIndex.setText("图 " + index);
		// Hides only the up arrow for the first item; the down arrow is left unchanged by this
		// overload.
		mTvUp.setVisibility(index == 1 ? GONE : VISIBLE);
	}

	public void setIndex(int index, int sum) {
		setIndex(index);
		// Example: index 3 of 3 hides the down arrow; 2 of 3 shows both arrows.
		mTvDown.setVisibility(index == sum ? GONE : VISIBLE);
	}

	public void setDownVisibility(int visible) {
		mTvDown.setVisibility(visible);
	}

	/**
	 * Width is the screen width minus 22dp in pixels, and height keeps the bitmap's ratio.
	 * Example: a 1080 px screen at density 3 gives 1014; an 800x600 bitmap then gets 0.75 × 1014 =
	 * 760.5, truncated to 760. Only the height is set.
	 */
	public void setBitmap(Bitmap bitmap) {
		//显示图片的视图宽度：屏幕宽度减去22dp
		int newWidth = (int) (WendaApplication.sScreenWidth - 22 * WendaApplication.sDensity);
		//显示图片的视图按比例缩放
		int newHeight = (int) ((1f * bitmap.getHeight() / bitmap.getWidth()) * newWidth);
		ViewGroup.LayoutParams params = mImageView.getLayoutParams();
		params.height = newHeight;
		// The changed params are set again so the view is laid out with the new height.
		mImageView.setLayoutParams(params);
		mImageView.setImageBitmap(bitmap);
	}

	public void setImageOnclicklistener(View.OnClickListener imageOnclicklistener) {
		mImageView.setOnClickListener(imageOnclicklistener);
	}

	public Image getImage() {
		return mImage;
	}

	public void setImage(Image image) {
		mImage = image;
	}

	public Observable<Image> getObservable() {
		return mObservable;
	}

	public void setObservable(Observable<Image> observable) {
		mObservable = observable;
	}

	public int getUploadState() {
		return mUploadState;
	}

	public void setUploadState(int uploadState) {
		mUploadState = uploadState;
	}
}
