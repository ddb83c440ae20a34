/*
 * Holds the question last emitted by loadQuestion and builds Retrofit requests around it.
 * loadQuestion stores the question in mQuestion as a side effect, and every other method except
 * getAnswerById and isQuestionExsit reads mQuestion, so they need that load to have emitted first;
 * isQuestionExsit lets callers check this. solveLaterOperate mirrors the new solve-later flag into
 * the cached question, and downloadDoc creates an order before downloading with its id.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.base.BaseRepository;
import com.zalvotro.wenda.global.domain.ResultBean;
import com.zalvotro.wenda.http.Services;
import com.zalvotro.wenda.main.domain.Answer;
import com.zalvotro.wenda.main.domain.Question;
import com.zalvotro.wenda.question.domin.Order;
import com.zalvotro.wenda.question.domin.ProductInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class QuestionRepository extends BaseRepository {


    /**
     * Null until loadQuestion emits; replaced by each later successful load.
     */
    private Question mQuestion;

    public QuestionRepository() {

    }

    public Observable<ResultBean<Answer>> loadAnswers(){
        return mQuestion.loadAnswers();
    }

    public Observable<Object> collectQuestion(Boolean collect){
        return mQuestion.collectQuestion(collect);
    }

    public Observable<Question> loadQuestion(String question_id){
        return mRetrofit.create(Services.QuestionService.class)
                .getQuestion(question_id)
                .doOnNext(new Action1<Question>() {
                    @Override
                    public void call(Question question) {
                        mQuestion = question;
                    }
                });
    }

    public Observable<Object> deleteQuestion() {
        return mRetrofit.create(Services.QuestionService.class).deleteQuestion(mQuestion._id);

    }

    public boolean isQuestionExsit() {
        return mQuestion != null;
    }

    public Observable<Answer> getAnswerById(String ansId) {
        return mRetrofit.create(Services.AnswerService.class).getAnswer(ansId);
    }

    public Observable<Object> solveLaterOperate(final Boolean solve) {
        Services.QuestionService service =  mRetrofit.create(Services.QuestionService.class);
        // Picks the add or remove endpoint from solve and updates the cached in_solve_later only
        // after the server emits, so a failed request leaves the local flag unchanged; for
        // example, solve true calls addSolveLater and then sets the flag to true.
        return solve ? service.addSolveLater(mQuestion._id).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mQuestion.in_solve_later = solve;
            }
        }) : service.rmSolveLater(mQuestion._id).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                mQuestion.in_solve_later = solve;
            }
        });
    }

    public Observable<ProductInfo> getProductInfo() {
        return mRetrofit.create(Services.Product.class).getProduct(mQuestion.product_id);
    }

    public Observable<Order> createOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", mQuestion.product_id);
        return mRetrofit.create(Services.Product.class)
                .createOrder(params);
    }

    public Observable<Object> downloadDoc() {
        // Two sequential requests: the order for the question's product_id is created first, then
        // its _id is sent as order_id together with the question _id to the download endpoint; an
        // error in the first request skips the second.
        return createOrder()
                .flatMap(new Func1<Order, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Order order) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("order_id", order._id);
                        return mRetrofit.create(Services.Product.class).downloadDoc(mQuestion._id, params);
                    }
                });
    }
}
