/*
 * Chains an image upload with a follow-up request. ImageAction.upLoad emits an Image, and flatMap
 * uses it either to set the user's avatar or to add it to an answer as a supplement. The follow-up
 * request is made only after the upload emits, so a failed upload never reaches it.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.main.domain.Image;
import com.zalvotro.wenda.question.ImageAction;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CropImageRepository extends BaseRepository {
    public Observable<UserInfoBean> updateAvatar(byte[] bytes, String type) {
        return ImageAction.upLoad(bytes, type).flatMap(new Func1<Image, Observable<UserInfoBean>>() {
            @Override
            public Observable<UserInfoBean> call(Image image) {
                return UserRepository.getInstance().updateUser("avatar", image);
            }
        });
    }

    /**
     * The body is a map whose add_supplement key holds a map with the image, and it is sent to the
     * answer service for ans_id.
     */
    public Observable<Answer> addSupplement(final String ans_id, byte[] bytes) {
        return ImageAction.upLoad(bytes, "jpg").flatMap(new Func1<Image, Observable<Answer>>() {
            @Override
            public Observable<Answer> call(Image image) {
                Map<String, Object> base = new HashMap<>();
                Map<String, Object> action = new HashMap<>();
                action.put("image", image);
                base.put("add_supplement", action);
                return mRetrofit.create(Services.AnswerService.class).addSupplement(ans_id, base);
            }
        });

    }
}
