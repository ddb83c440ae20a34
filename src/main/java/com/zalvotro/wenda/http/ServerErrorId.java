/*
 * String ids the server puts in ErrorBean.error_id; BaseSubscriber checks DEVICE_NO_REGISTER, and
 * PhotonHttpErrorException checks USER_ALREADY_USED and BAD_AUTHCODE.
 */
package com.zalvotro.wenda.http;

public class ServerErrorId {

    /**
     * Matching is by exact string, so case matters.
     */
    public static final String TOKEN_TIMEOUT = "photon.token.timeout";
    public static final String MOBILE_ALREADY_USED = "User.MobileAlreadyUsed";
    public static final String USER_ALREADY_USED = "User.UserNameAlreadyUsed";
    public static final String BAD_USERNAME = "User.BadUserName";
    public static final String BAD_AUTHCODE = "AuthCode.BadAuthCode";
    public static final String BAD_INVICODE = "InvitationCode.BadInvitationCode";
    public static final String DEVICE_NO_REGISTER = "Session.DeviceNotRegister";


}
