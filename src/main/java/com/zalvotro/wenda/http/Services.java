/*
 * Declares the app's HTTP API as Retrofit interfaces whose methods return RxJava Observables, plus
 * the base address and the paths they use. The relative path constants start with API_VERSION and
 * have no leading slash, so Retrofit resolves them under BASE_URL. Braced segments are filled from
 * @Path arguments, @Query arguments become query parameters, and @Body maps are serialized by the
 * Retrofit instance's converter. Paged calls take after and limit, most also before, and answer
 * with ResultPart; ResultBean replies come from calls without cursors.
 */
package com.zalvotro.wenda.http;

import com.zalvotro.wenda.global.domain.ConfigBean;
import com.zalvotro.wenda.global.domain.ReportBean;
import com.zalvotro.wenda.global.domain.ResultBean;
import com.zalvotro.wenda.global.domain.ResultPart;
import com.zalvotro.wenda.global.domain.SearchItem;
import com.zalvotro.wenda.global.domain.UserCounter;
import com.zalvotro.wenda.loginregister.domain.AuthCodeBean;
import com.zalvotro.wenda.loginregister.domain.DeviceRegisterBean;
import com.zalvotro.wenda.loginregister.domain.PassSaltBean;
import com.zalvotro.wenda.loginregister.domain.TokenBean;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.main.domain.Comment;
import com.zalvotro.wenda.main.domain.Image;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.main.domain.RecommendQuestion;
import com.zalvotro.wenda.main.domain.SimpleUser;
import com.zalvotro.wenda.main.domain.SolveLaterQuestion;
import com.zalvotro.wenda.main.domain.WorthUser;
import com.zalvotro.wenda.my.domain.AnsweredQuestion;
import com.zalvotro.wenda.my.domain.DownloadQuestion;
import com.zalvotro.wenda.my.domain.Favorite;
import com.zalvotro.wenda.my.domain.FeedbackBean;
import com.zalvotro.wenda.my.domain.TodayLiked;
import com.zalvotro.wenda.notify.domain.NotifyListBean;
import com.zalvotro.wenda.notify.domain.NotifyResultPart;
import com.zalvotro.wenda.question.domin.Order;
import com.zalvotro.wenda.question.domin.ProductInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Nothing here implements the nested interfaces; Retrofit's create() builds each one from its
 * annotations at runtime.
 */
public final class Services {

    /**
     * The trailing slash matters: relative paths below are appended after it, while a path
     * starting with a slash would replace BASE_URL's own path.
     */
    public static final String BASE_URL = "https://api.qa-service.example/";
    /**
     * Prefix shared by every relative path below and by URL_INTRODUCTION, so changing it moves all
     * versioned endpoints together.
     */
    public static final String API_VERSION = "v1.7";

    /**
     * Not final and never set in this class, so both stay null until assigned from outside.
     */
    public static String USERAGENT;
    public static String S_TOKEN;
    /**--------------------wenda api URL START--------------------**/
    //user
    public static final String URL_DEVICE = API_VERSION+"/user_device";
    public static final String URL_IMAGE = API_VERSION+"/media/image";
    public static final String URL_TODAY_LIKED = API_VERSION+"/charts/most_liked_users";
    public static final String URL_RECOMMEND_USER = API_VERSION+"/recommend/user";
    /**
     * Root for single-user paths; NotifyServices spells the same user segment out inline instead
     * of using this constant.
     */
    public static final String URL_USER = API_VERSION+"/user";
    public static final String URL_CONFIG = API_VERSION+"/config";
    /**
     * One path for the session: login PUTs to it and logout DELETEs it.
     */
    public static final String URL_LOGIN = API_VERSION+"/session";
    public static final String URL_PASSSALT = API_VERSION+"/pass_salt";
    public static final String URL_AUTOCODE = API_VERSION + "/mobile_authcode";
    public static final String URL_SCHOOL = API_VERSION + "/schools";
    public static final String URL_USER_JOURNAL = API_VERSION + "/user_journal";
    /**
     * follow PUTs here; unfollow POSTs to its /unfollow sub-path.
     */
    public static final String URL_FOLLOW = API_VERSION + "/connections";
    public static final String URL_WORTH_FOLLOW = API_VERSION + "/recommend/worth_follow";

    public static final String URL_ORDER = API_VERSION + "/order";
    public static final String URL_PRODUCT = API_VERSION + "/product";
    //math
    public static final String URL_QUESTION = API_VERSION + "/math/question";
    /**
     * Plural path for the question feed, next to the singular URL_QUESTION used for
     * single-question actions.
     */
    public static final String URL_QUESTIONS = API_VERSION + "/math/questions";
    /**
     * Same value as the path addComment and deleteComment write out inline.
     */
    public static final String URL_COMMENT = API_VERSION + "/math/comment";
    public static final String URL_ANSWER = API_VERSION + "/math/answer";
    /**
     * Root of per-user math lists: asked, answered, favorite, downloaded and solve-later
     * questions.
     */
    public static final String URL_MATH_USER = API_VERSION + "/math/user";
    public static final String URL_SEARCH = API_VERSION +"/math/wenda/search";

    //report
    public static final String URL_REPORT = API_VERSION+"/report";
    public static final String URL_ADVICE = API_VERSION+"/feedback";
    /**
     * A complete URL on its own host rather than a path resolved under BASE_URL.
     */
    public static final String URL_APP_UPDATE = "https://cdn.qa-service.example/app/android/app.txt";
    /**
     * Built from a host literal plus API_VERSION, so it follows a version change but not a change
     * to BASE_URL.
     */
    public static final String URL_INTRODUCTION = "https://api.qa-service.example/"+ API_VERSION+"/introduction";

    /**--------------------wenda api URL END--------------------**/
    public interface DeviceService{
        /**
         * The whole params map becomes the request body of this PUT.
         */
        @PUT(Services.URL_DEVICE)
        Observable<DeviceRegisterBean> registDevice(@Body Map params);

    }

    public interface PassSaltService {
        @PUT(Services.URL_PASSSALT) Observable<PassSaltBean> fetchPassSalt(@Body Map params);
    }

    public interface SessionService {
        /**
         * Login is a PUT whose reply is read as a TokenBean.
         */
        @PUT(Services.URL_LOGIN) Observable<TokenBean> login(@Body Map params);

        /**
         * Reply is typed Object, so no particular shape is expected back.
         */
        @DELETE(Services.URL_LOGIN) Observable<Object> logout();

    }

    public interface UserService {
        /**
         * The Cache-Control: max-age=0 header makes an HTTP cache revalidate with the server
         * instead of serving a stored profile.
         */
        @GET(Services.URL_USER + "/{uid}") @Headers("Cache-Control: max-age=0") Observable<UserInfoBean> fetchUser(
            @Path("uid") String userId);

        @PUT(Services.URL_USER) Observable<UserInfoBean> createUser(@Body Map params);

        /**
         * updateUser, updatePush and modifyPassword all POST to this same /{uid} path and differ
         * only in the declared reply type, so on the wire the three requests differ only in their
         * body map.
         */
        @POST(Services.URL_USER + "/{uid}") Observable<UserInfoBean> updateUser(@Path("uid") String userId,
            @Body Map params);

        @POST(Services.URL_USER + "/{uid}") Observable<Object> updatePush(@Path("uid") String userId,
            @Body Map params);

        /**
         * Reads the user's counters into a UserCounter.
         */
        @GET(Services.URL_USER + "/{uid}/user_counter") Observable<UserCounter> getUserCounter(
            @Path("uid") String userId);

        /**
         * login_name goes into the query, e.g. checkUser("abc") requests
         * users/exist?login_name=abc under the version prefix; the reply is a String-to-Boolean
         * map.
         */
        @GET(Services.API_VERSION + "/users/exist") Observable<Map<String, Boolean>> checkUser(
            @Query("login_name") String userName);

        @POST(Services.URL_USER + "/{uid}") Observable<Object> modifyPassword(@Path("uid") String id,
            @Body Map parmas);

        /* 重置密码 */
        @POST(Services.URL_USER) Observable<Object> resetPass(@Body Map params);

        /**
         * Comment creation sits in UserService though its path is the math comment one, the same
         * value as URL_COMMENT.
         */
        @PUT(Services.API_VERSION + "/math/comment") Observable<Comment> addComment(@Body Map params);

        @DELETE(Services.API_VERSION + "/math/comment/{comment_id}") Observable<Object> deleteComment(
            @Path("comment_id") String commentId);

        /**
         * Retrofit omits any query parameter whose value is null, so null before, after, tags or
         * reward_status drop out while the int limit is always sent; e.g. getQuestion("u1", null,
         * null, 20, null, null) requests math/user/u1/questions?limit=20 under the version prefix.
         */
        @GET(Services.URL_MATH_USER + "/{uid}/questions") Observable<ResultPart<Question>> getQuestion(
                @Path("uid") String uid,
                @Query("before") String before,
                @Query("after") String after,
                @Query("limit") int limit,
                @Query("tags") String tags,
                @Query("reward_status") String reward_status);

        /**
         * Same six-parameter paging scheme as getQuestion, for questions the user answered.
         */
        @GET(Services.URL_MATH_USER + "/{uid}/answered_questions") Observable<ResultPart<AnsweredQuestion>> getAnsweredQuestions(
            @Path("uid") String uid,
            @Query("before") String before,
            @Query("after") String after,
            @Query("limit") int limit,
            @Query("tags") String tags,
            @Query("reward_status") String reward_status);

        @GET(Services.URL_MATH_USER + "/{uid}/favorites") Observable<ResultPart<Favorite>> getFavorites(
            @Path("uid") String uid,
            @Query("before") String before,
            @Query("after") String after,
            @Query("limit") int limit,
            @Query("tags") String tags,
            @Query("reward_status") String reward_status);

        @GET(Services.URL_MATH_USER + "/{uid}/downloaded_questions")
        Observable<ResultPart<DownloadQuestion>> getDownloadQuestionList(
            @Path("uid") String uid,
            @Query("before") String before,
            @Query("after") String after,
            @Query("limit") int limit,
            @Query("tags") String tags,
            @Query("reward_status") String reward_status);

        @PUT(Services.URL_USER_JOURNAL) Observable<Object> sendJournal(@Body Map params);

    }

    public interface AuthcodeService {
        @PUT(Services.URL_AUTOCODE) Observable<AuthCodeBean> getMobileAutocode(@Body Map params);

    }

    public interface QuestionService {

        /**
         * Creating a question is a PUT of a body map to the singular question path, answered by a
         * Question.
         */
        @PUT(Services.URL_QUESTION) Observable<Question> addItem(@Body Map params);

        /**
         * solve_later is added with POST and removed with DELETE on the same sub-path;
         * RankService.getSolveLaterList reads the list.
         */
        @POST(Services.URL_QUESTION + "/{question_id}/solve_later") Observable<Object> addSolveLater(
            @Path("question_id") String questionId);

        @DELETE(Services.URL_QUESTION + "/{question_id}/solve_later") Observable<Object> rmSolveLater(
            @Path("question_id") String question_id);

        /**
         * Recommended questions sit under the recommend/user path, not math/user, but take the
         * same paging parameters.
         */
        @GET(Services.URL_RECOMMEND_USER + "/{uid}/questions/to_solve")
        Observable<ResultPart<RecommendQuestion>> getRecommendQuestionList(
            @Path("uid") String uid,
            @Query("before") String before,
            @Query("after") String after,
            @Query("limit") int limit,
            @Query("tags") String tags,
            @Query("reward_status") String reward_status);

        /**
         * Favoriting mirrors solve_later: POST adds, DELETE on the same favor path removes.
         */
        @POST(Services.URL_QUESTION + "/{question_id}/favor") Observable<Object> collectQuestion(
            @Path("question_id") String question_id);

        @DELETE(Services.URL_QUESTION + "/{question_id}/favor") Observable<Object> unCollectQuestion(
            @Path("question_id") String question_id);

        @DELETE(Services.URL_QUESTION + "/{question_id}") Observable<Object> deleteQuestion(
            @Path("question_id") String question_id);

        /* 加载题目 */
        @GET(Services.URL_QUESTIONS) Observable<ResultPart<Question>> getQuestionList(
            @Query("before") String before,
            @Query("after") String after,
            @Query("limit") int limit,
            @Query("sort") String sort,
            @Query("tags") String tags,
            @Query("reward_status") String reward_status,
            @Query("ver") Object ver);

        /**
         * Unlike getQuestionList above, which also takes sort and an Object ver turned into query
         * text, this feed takes no parameters.
         */
        @GET(Services.API_VERSION + "/math/questions/editor_choice")
        Observable<ResultPart<Question>> getEditChoiceList();

        @GET(Services.URL_QUESTION + "/{question_id}") Observable<Question> getQuestion(
            @Path("question_id") String question_id);

        /**
         * Comment paging has only before, after and limit, no tag or reward filters.
         */
        @GET(Services.URL_QUESTION + "/{question_id}/comments") Observable<ResultPart<Comment>> getComments(
            @Path("question_id") String question_id,
            @Query("before") String before,
            @Query("after") String after,
            @Query("limit") int limit);

        /* 刷新 */
        @POST(Services.URL_QUESTION + "/{question_id}") Observable<Object> refresh(
            @Path("question_id") String question_id,
            @Body Map params);

    }

    public interface AnswerService {
        @GET(Services.URL_ANSWER + "/{ans_id}") Observable<Answer> getAnswer(@Path("ans_id") String ans_id);

        /**
         * Same paging shape as QuestionService.getComments but keyed by answer id.
         */
        @GET(Services.URL_ANSWER + "/{ans_id}/comments") Observable<ResultPart<Comment>> getComments(
            @Path("ans_id") String ans_id,
            @Query("before") String before,
            @Query("after") String after,
            @Query("limit") int limit);

        @DELETE(Services.URL_ANSWER + "/{ans_id}") Observable<Object> deleteAnswer(@Path("ans_id") String ans_id);

        @POST(Services.URL_ANSWER + "/{ans_id}/accept") Observable<Object> acceptedAnswer(
            @Path("ans_id") String ans_id);

        /**
         * Uses the question path though declared here, and returns a ResultBean with no
         * before/after cursors, so it takes no paging parameters.
         */
        @GET(Services.URL_QUESTION+"/{question_id}/answers") Observable<ResultBean<Answer>> getAnswersByQI(
                @Path("question_id") String question_id);

    /**
     * 针对题目新增回答
     */
    @PUT(Services.URL_QUESTION + "/{question_id}/answer") Observable<Answer> addAnswer(
            @Path("question_id") String question_id,
            @Body Map params);

    /**
     * 针对回答的补充
     */
    @POST(Services.URL_ANSWER + "/{answer_id}") Observable<Answer> addSupplement(
            @Path("answer_id") String answer_id,
            @Body Map params);

    /**
     * 针对答案的点赞
     */
    @POST(Services.URL_ANSWER + "/{answer_id}/like")
    Observable<Object> likeAnswer(@Path("answer_id") String answer_id);

    /**
     * Removing a like is a DELETE on the path likeAnswer POSTs to.
     */
    @DELETE(Services.URL_ANSWER + "/{answer_id}/like")
    Observable<Object> removeLikeAnswer(@Path("answer_id") String answer_id);

    /**
     * Same method and path as addSupplement, so the two requests differ only in their body map.
     */
    @POST(Services.URL_ANSWER + "/{answer_id}") Observable<Answer> certify(
            @Path("answer_id") String answer_id,
            @Body Map params);

    }

    public interface ConfigService {
        /**
         * No parameters; the reply is read as a ConfigBean, whose tags back getTagNames.
         */
        @GET(Services.URL_CONFIG) Observable<ConfigBean> getConfig();
    }

    public interface NotifyServices {
        /**
         * Besides the paging set, an int type is always sent and a String subtype is omitted when
         * null.
         */
        @GET(Services.API_VERSION + "/user/{uid}/notifications") Observable<ResultPart<NotifyListBean>> getNotifyList(
            @Path("uid") String uid,
            @Query("before") String before,
            @Query("after") String after,
            @Query("limit") int limit,
            @Query("type") int type,
            @Query("subtype") String subtype,
            @Query("tags") String tags,
            @Query("reward_status") String reward_status);

        /**
         * Notification stats come back as a ResultBean, with no paging.
         */
        @GET(Services.API_VERSION + "/user/{uid}/notifications/stats")
        Observable<ResultBean<NotifyResultPart>> getNotifyHistory(@Path("uid") String uid);

        @POST(Services.API_VERSION + "/user/{uid}/notifications/read")
        Observable<Object> updateNotifyRead(@Path("uid") String uid, @Body Map params);
    }

    public interface ImageServices {
        @PUT(Services.URL_IMAGE) Observable<Image> upLoad(@Body Map params);

    }

    public interface ReportService {
        @PUT(Services.URL_REPORT) Observable<ReportBean> report(@Body Map params);

    }

    public interface AdviceService {
        @PUT(Services.URL_ADVICE) Observable<FeedbackBean> submitAdvice(@Body Map params);
    }

    public interface FollowService {
        @PUT(Services.URL_FOLLOW) Observable<Object> follow(@Body Map params);

        /**
         * Unfollowing is a POST to a sub-path with a body, not a DELETE.
         */
        @POST(Services.URL_FOLLOW + "/unfollow") Observable<Object> unFollow(@Body Map params);

        /**
         * Follower and following lists page with before, after and limit only.
         */
        @GET(Services.URL_USER + "/{uid}/followers") Observable<ResultPart<SimpleUser>> loadFollowers(
            @Path("uid") String uid,
            @Query("before") String before,
            @Query("after") String after,
            @Query("limit") int limit);

        @GET(Services.URL_USER + "/{uid}/followings") Observable<ResultPart<SimpleUser>> loadFollowings(
            @Path("uid") String uid,
            @Query("before") String before,
            @Query("after") String after,
            @Query("limit") int limit);

    }

    public interface Product {
        @GET(Services.URL_PRODUCT + "/{product_id}") Observable<ProductInfo> getProduct(
            @Path("product_id") String productId);

        /**
         * An order is a PUT of a body map to URL_ORDER, answered by an Order.
         */
        @PUT(Services.URL_ORDER) Observable<Order> createOrder(@Body Map map);

        /**
         * Posts a body map to a question's email_doc sub-path; reply typed Object.
         */
        @POST(Services.URL_QUESTION + "/{qs_id}/email_doc") Observable<Object> downloadDoc(
            @Path("qs_id") String qs_id,
            @Body Map map);

    }

    public interface RankService {
        @GET(Services.URL_TODAY_LIKED) Observable<TodayLiked> getTodayLikedRank();

        @GET(Services.URL_WORTH_FOLLOW) Observable<ResultBean<WorthUser>> getWorthFollow();

        @GET(Services.URL_MATH_USER + "/{uid}/solve_laters") Observable<ResultPart<SolveLaterQuestion>> getSolveLaterList(
            @Path("uid") String uid,
            @Query("before") String before,
            @Query("after") String after,
            @Query("limit") int limit,
            @Query("tags") String tags,
            @Query("reward_status") String reward_status);

    }

    public interface Search {
        /**
         * Search has an after cursor and limit but no before parameter.
         */
        @GET(Services.URL_SEARCH) Observable<ResultPart<SearchItem>> searchContent(
            @Query("q") String q,
            @Query("after") String after,
            @Query("limit") int limit);

        /**
         * User search uses the same q, after and limit set.
         */
        @GET(Services.API_VERSION + "/users/search") Observable<ResultPart<SimpleUser>> searchUser(
            @Query("q") String q,
            @Query("after") String after,
            @Query("limit") int limit);

    }
}
