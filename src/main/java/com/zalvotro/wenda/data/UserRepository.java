/*
 * Holds the account operations as Retrofit observables: login by stored device credentials or by
 * name and password, device registration, register, logout, password reset and change, and
 * profile, push, privacy and preference updates. Credentials live in an AppStub store.
 * registDevice writes the device id, secret and user id there; autoLogin reads the device id and
 * secret; login compares the stored user id; loginOut clears them. Passwords are sent as HMAC-SHA1
 * hashes built from salts fetched first through getPassSalt. Most calls update the shared user
 * object in doOnNext, only after the server answers.
 */
package com.zalvotro.wenda.data;

import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zalvotro.wenda.WendaApplication;
import com.zalvotro.wenda.auth.User;
import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ConfigBean;
import com.zalvotro.wenda.global.domain.UserCounter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.loginregister.domain.AuthCodeBean;
import com.zalvotro.wenda.loginregister.domain.DeviceRegisterBean;
import com.zalvotro.wenda.loginregister.domain.PassSaltBean;
import com.zalvotro.wenda.loginregister.domain.PushConfig;
import com.zalvotro.wenda.loginregister.domain.TokenBean;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;
import com.zalvotro.wenda.third.acra.UserHistory;
import com.zalvotro.wenda.utils.AppStub;
import com.zalvotro.wenda.utils.Log;
import com.zalvotro.wenda.utils.MathUtil;
import com.zalvotro.wenda.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserRepository extends BaseRepository {
    private static UserRepository INSTANCE;
    /**
     * Captures WendaApplication.s_User once, when the instance is built; fetchUser and the login
     * follow-up write through the static field directly instead.
     */
    private User mUser = WendaApplication.s_User;
    /**
     * Stores device credentials and the last manual login name as strings under the keys used
     * below.
     */
    private AppStub mStub = new AppStub("device_stub");

    private UserRepository() {

    }

    public static UserRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserRepository();
        }
        return INSTANCE;
    }

    /**
     * The stored device id is the login name and the stored secret is the password; the secret is
     * hashed once with the fetched salt and sent as type 2.
     */
    public Observable<UserInfoBean> autoLogin() {
        UserHistory.pushHistory("LoginAction autoLogin");
        final String deviceId = mStub.getString("photon.device.id");
        final String scret = mStub.getString("photon.passsalt.secret");
        return getPassSalt(deviceId).flatMap(new Func1<PassSaltBean, Observable<UserInfoBean>>() {
            @Override
            public Observable<UserInfoBean> call(PassSaltBean passSaltBean) {
                String passSalt = passSaltBean.pass_salt;
                String passHash2 = MathUtil.HmacSHA1Encrypt(scret, passSalt);
                return login(deviceId, passSalt, passHash2, 2);
            }
        });
    }

    /**
     * The password is hashed twice: first with pass_salt0, then that hash with pass_salt; the
     * second salt is also sent as the nonce.
     */
    public Observable<UserInfoBean> manualLogin(final String name, final String password) {
        UserHistory.pushHistory("LoginAction manualLogin");
        return getPassSalt(name).flatMap(new Func1<PassSaltBean, Observable<UserInfoBean>>() {
            @Override
            public Observable<UserInfoBean> call(PassSaltBean passSaltBean) {
                String passSalt0 = passSaltBean.pass_salt0;
                String passSalt = passSaltBean.pass_salt;
                Observable<UserInfoBean> observable;
                // An empty pass_salt0 is taken to mean the name is not registered; a toast is
                // shown and a single null is emitted instead of calling login.
                if (TextUtils.isEmpty(passSalt0)) {
                    ToastUtil.showToast("用户未注册,请先去注册.");
                    observable = Observable.just(null);
                } else {
                    String passHash = MathUtil.HmacSHA1Encrypt(password, passSalt0);
                    String passHash2 = MathUtil.HmacSHA1Encrypt(passHash, passSalt);
                    observable = login(name, passSalt, passHash2, 1);
                }
                return observable;
            }
        });
    }

    public Observable<UserInfoBean> fetchUser(String uid) {
        Services.UserService userService = mRetrofit.create(Services.UserService.class);
        return userService.fetchUser(uid).doOnNext(new Action1<UserInfoBean>() {
            @Override
            public void call(UserInfoBean userInfoBean) {
                // Every fetch replaces the global user's info, so any caller of fetchUser also
                // refreshes the signed-in user.
                WendaApplication.s_User.setUserInfoBean(userInfoBean);
            }
        });
    }

    private Observable<PassSaltBean> getPassSalt(String name) {
        Services.PassSaltService passSaltService = mRetrofit.create(Services.PassSaltService.class);
        Map<String, String> body = new HashMap();
        body.put("login_name", name);
        return passSaltService.fetchPassSalt(body);
    }

    /**
     * type is 1 for manual login and 2 for device login; only type 1 saves the login name for
     * getStubLoginName.
     */
    private Observable<UserInfoBean> login(final String login_name, final String pass_nounce, String passHash2, final int type) {
        Services.SessionService sessionService = mRetrofit.create(Services.SessionService.class);
        Map<String, Object> body = new HashMap();
        body.put("type", type);
        body.put("login_name", login_name);
        body.put("pass_nounce", pass_nounce);
        body.put("pass_hash2", passHash2);
        body.put("api_ver", "v1.7");
        body.put("platform_name", "Android");
        body.put("platform_ver", Build.VERSION.RELEASE);
        body.put("app_name", "wenda");
        body.put("app_ver", "2.1.0");
        body.put("jpush_token", JPushInterface.getRegistrationID(WendaApplication.getContext()));
        body.put("device", Build.BRAND + " " + Build.BOARD + " " + Build.MODEL);
        return sessionService.login(body).flatMap(new Func1<TokenBean, Observable<UserInfoBean>>() {
            @Override
            public Observable<UserInfoBean> call(TokenBean tokenBean) {
                // The token and its time are stored before the follow-up request is built, so that
                // request is created after the new session exists.
                Services.S_TOKEN = tokenBean.token;
                WendaApplication.sTokenTime = System.currentTimeMillis();
                if (type == 1) {
                    mStub.saveStringStub("photon.login.name", login_name);
                }
                String loginUid = tokenBean.uid;
                String savedUid = mStub.getString("photon.user.id");
                Observable<UserInfoBean> observable;
                // When the returned uid differs from the stored one, the device is registered
                // again, which stores the new credentials and then fetches the user; otherwise the
                // user is fetched directly.
                if (!TextUtils.equals(loginUid, savedUid)) {
                    observable = registDevice();
                } else {
                    observable = fetchUser(loginUid);
                }
                return observable;
            }
        }).doOnNext(new Action1<UserInfoBean>() {
            @Override
            public void call(UserInfoBean userInfoBean) {
                // Runs after each successful login with the fetched user; the last id and name are
                // saved.
                WendaApplication.getContext().saveLastIdAndName(userInfoBean._id, userInfoBean.username);
                // App config is loaded on an io thread only when the tag list is still empty; the
                // result lands in mConfigBean through getConfig's doOnNext.
                if (WendaApplication.s_User.mConfigBean.tags.isEmpty()) {
                    UserRepository.getInstance().getConfig().subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber());
                }
            }
        });
    }

    /**
     * Sends WendaApplication.ANDROID_ID and saves the four returned values that later autoLogin
     * and login calls read back.
     */
    private Observable<UserInfoBean> registDevice() {
        Services.DeviceService service = mRetrofit.create(Services.DeviceService.class);
        Map<String, String> params = new HashMap();
        params.put("device_id", WendaApplication.ANDROID_ID);
        return service.registDevice(params).flatMap(new Func1<DeviceRegisterBean, Observable<UserInfoBean>>() {
            @Override
            public Observable<UserInfoBean> call(DeviceRegisterBean deviceRegisterBean) {
                mStub.saveStringStub("photon.regist._id", deviceRegisterBean._id);
                mStub.saveStringStub("photon.user.id", deviceRegisterBean.uid);
                mStub.saveStringStub("photon.device.id", deviceRegisterBean.device_id);
                mStub.saveStringStub("photon.passsalt.secret", deviceRegisterBean.secret);
                return fetchUser(deviceRegisterBean.uid);
            }
        });
    }

    /**
     * The stored credentials are cleared as soon as this is called, before any subscription; the
     * token and user info are reset only when the logout response arrives.
     */
    public Observable loginOut() {
        mStub.saveStringStub("photon.regist._id", "");
        mStub.saveStringStub("photon.passsalt.secret", "");
        mStub.saveStringStub("photon.device.id", "");
        mStub.saveStringStub("photon.user.id", "");
        Services.SessionService service = mRetrofit.create(Services.SessionService.class);
        return service.logout().doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mUser.setUserInfoBean(new UserInfoBean());
                Services.S_TOKEN = "";
            }
        });
    }

    /**
     * Unlike login, the password is hashed once with pass_salt, and the new user's info replaces
     * the current user's after creation.
     */
    public Observable<UserInfoBean> register(final String username, final String phone, final String password, final String authCode) {
        return getPassSalt(phone).flatMap(new Func1<PassSaltBean, Observable<UserInfoBean>>() {
            @Override
            public Observable<UserInfoBean> call(PassSaltBean passSaltBean) {
                String pass_salt = passSaltBean.pass_salt;
                String pass_hash = MathUtil.HmacSHA1Encrypt(password, pass_salt);
                return createUser(username, phone, pass_salt, pass_hash, authCode).doOnNext(new Action1<UserInfoBean>() {
                    @Override
                    public void call(UserInfoBean userInfoBean) {
                        mUser.setUserInfoBean(userInfoBean);
                    }
                });
            }
        });
    }

    private Observable<UserInfoBean> createUser(String username, String phone, String pass_salt, String pass_hash, String authCode) {
        Services.UserService userService = mRetrofit.create(Services.UserService.class);
        Map<String, String> body = new HashMap();
        body.put("username", username);
        body.put("mobile", phone);
        body.put("pass_salt", pass_salt);
        body.put("pass_hash", pass_hash);
        body.put("authcode", authCode);
        return userService.createUser(body);
    }

    public Observable<AuthCodeBean> sendAuthCode(String phone) {
        Services.AuthcodeService authcodeService = mRetrofit.create(Services.AuthcodeService.class);
        Map<String, Object> body = new HashMap();
        body.put("mobile", phone);
        return authcodeService.getMobileAutocode(body);
    }

    /**
     * Emits the value under "result"; if the key is missing, null is emitted.
     */
    public Observable<Boolean> checkUser(String phone) {
        return mRetrofit.create(Services.UserService.class).checkUser(phone).flatMap(new Func1<Map<String, Boolean>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Map<String, Boolean> result) {
                Boolean isExist = result.get("result");
                return Observable.just(isExist);
            }
        });
    }

    /**
     * The new password is hashed once with the fetched salt, and that salt is sent as the new salt
     * under a reset_pass wrapper.
     */
    public Observable<Object> resetPassword(final String phone, final String password, final String authCode) {
        return getPassSalt(phone).flatMap(new Func1<PassSaltBean, Observable<?>>() {
            @Override
            public Observable<?> call(PassSaltBean passSaltBean) {
                String passSalt = passSaltBean.pass_salt;
                String passHash = MathUtil.HmacSHA1Encrypt(password, passSalt);
                Map<String, String> map = new HashMap<>();
                map.put("mobile", phone);
                map.put("authcode", authCode);
                map.put("new_pass_salt", passSalt);
                map.put("new_pass_hash", passHash);
                Map<String, Object> resetPass = new HashMap<>();
                resetPass.put("reset_pass", map);
                return mRetrofit.create(Services.UserService.class).resetPass(resetPass);
            }
        });
    }

    /**
     * Only non-null parts are sent, so a null argument leaves that field unchanged on the server.
     */
    public Observable<UserInfoBean> updateUserRegion(String province, String city, String district) {
        Map<String, String> map = new HashMap<>();
        if (province != null) {
            map.put("province", province);
        }
        if (city != null) {
            map.put("city", city);
        }
        if (district != null) {
            map.put("district", district);
        }
        return updateUser(map);
    }

    public Observable<UserInfoBean> updateUser(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return updateUser(map);
    }

    /**
     * Wraps the fields under "update" and replaces the local user info with the server's response.
     */
    private Observable<UserInfoBean> updateUser(Map map) {
        Map<String, Object> baseMap = new HashMap<>();
        baseMap.put("update", map);
        return mRetrofit.create(Services.UserService.class)
                .updateUser(mUser.getId(), baseMap).doOnNext(new Action1<UserInfoBean>() {
                    @Override
                    public void call(UserInfoBean userInfoBean) {
                        mUser.setUserInfoBean(userInfoBean);
                        Log.v("update user success", userInfoBean.toString());
                    }
                });
    }

    /**
     * The local push setting changes only after the server responds, so a failed request leaves it
     * as it was.
     */
    public Observable<Object> updatePush(final String key, final Boolean bool) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, bool);
        return baseUpdate("update_push", map).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mUser.getUserInfoBean().push_config.setValue(key, bool);
            }
        });
    }

    public Observable<Object> updatePush(Boolean pushAll) {
        return updatePush(PushConfig.KEY_NEW_ANS, pushAll);
    }

    public Observable<Object> updatePush(Boolean pushAll, List<String> pushTag) {
        // concatWith emits the first update's items and subscribes to the tag update only after
        // the first completes, so the two requests run one after the other.
        return updatePush(pushAll).concatWith(updatePush(pushTag));
    }

    /**
     * Tags are stored as the user's interested_tags through updateUser, not in the push config.
     */
    public Observable<?> updatePush(List<String> pushTag) {
        return updateInterestedTags(pushTag);
    }

    public Observable<UserInfoBean> updateInterestedTags(List<String> pushTag) {
        return updateUser("interested_tags", pushTag);
    }

    public Observable<Object> updatePrivacy(final String key, final Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return baseUpdate("update_privacy", map).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mUser.getUserInfoBean().privacy_config.setValue(key, value);
            }
        });
    }

    public Observable<Object> updatePreference(final String key, final boolean value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return baseUpdate("update_preference", map).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mUser.getUserInfoBean().preference.setValue(key, value);
            }
        });
    }

    /**
     * The push, privacy and preference updates all use this one endpoint and differ only in the
     * top-level key that wraps their map.
     */
    private Observable<Object> baseUpdate(String key, Map map) {
        Map<String, Object> baseMap = new HashMap<>();
        baseMap.put(key, map);
        return mRetrofit.create(Services.UserService.class)
                .updatePush(mUser.getId(), baseMap);
    }

    public Observable<ConfigBean> getConfig() {
        return mRetrofit.create(Services.ConfigService.class).getConfig().doOnNext(new Action1<ConfigBean>() {
            @Override
            public void call(ConfigBean configBean) {
                mUser.mConfigBean = configBean;
            }
        });
    }

    public Observable<UserCounter> getUserCounter() {
        return mRetrofit.create(Services.UserService.class).getUserCounter(mUser.getId()).doOnNext(new Action1<UserCounter>() {
            @Override
            public void call(UserCounter userCounter) {
                // Counters are merged into the existing user rather than replacing it.
                mUser.merge(userCounter);
            }
        });
    }

    public Observable<Object> sendJournal(String key, String subkey, String value) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("subkey", subkey);
        map.put("value", value);
        return mRetrofit.create(Services.UserService.class).sendJournal(map);
    }

    /**
     * The old password is proven with the same two-stage hash as manualLogin; the new password is
     * hashed once with the current salt, which is also sent as the nonce.
     */
    public Observable<Object> modifyPassword(final String oldPassword, final String newPassword) {
        return getPassSalt(mUser.getId()).flatMap(new Func1<PassSaltBean, Observable<Object>>() {
            @Override
            public Observable<Object> call(PassSaltBean passSaltBean) {
                String passSalt0 = passSaltBean.pass_salt0;
                String passSalt = passSaltBean.pass_salt;
                String passHash = MathUtil.HmacSHA1Encrypt(oldPassword, passSalt0);
                String passHash2 = MathUtil.HmacSHA1Encrypt(passHash, passSalt);
                String newPassHash = MathUtil.HmacSHA1Encrypt(newPassword, passSalt);
                Map<String, String> map = new HashMap<>();
                map.put("pass_nounce", passSalt);
                map.put("pass_hash2", passHash2);
                map.put("new_pass_hash", newPassHash);
                Map<String, Object> base = new HashMap<>();
                base.put("update_pass", map);
                return mRetrofit.create(Services.UserService.class).modifyPassword(mUser.getId(), base);
            }
        });
    }

    public String getStubLoginName() {
        // Holds the name saved by the last manual login, type 1.
        return mStub.getString("photon.login.name");
    }

}
