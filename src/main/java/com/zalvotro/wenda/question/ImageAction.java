package com.zalvotro.wenda.question;

import android.util.Base64;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.Image;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description： 图片上传; body {"data": base64 of the encoded image, "type": "jpg"|"png"}.
 */
public class ImageAction {

    /**
     * NO_WRAP keeps the Base64 free of line breaks, so the whole image goes out as one "data"
     * string.
     */
    public static Observable<Image> upLoad(byte[] bytes, String type) {
        return upLoadImage(Base64.encodeToString(bytes, Base64.NO_WRAP), type);
    }

    /**
     * data is already Base64; the uploaded image comes back as its put map.
     */
    public static Observable<Map> upLoad(String data, String type) {
        return upLoadImage(data, type).map(new Func1<Image, Map>() {
            @Override
            public Map call(Image image) {
                return image.toPutMap();
            }
        });
    }

    private static Observable<Image> upLoadImage(String data, String type) {
        // Sized for exactly the two keys put below.
        Map<String, Object> params = new HashMap<>(2);
        params.put("data", data);
        params.put("type", type);
        return WendaApplication.getRetrofit()
                .create(Services.ImageServices.class)
                .upLoad(params);
    }
}
