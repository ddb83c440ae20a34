/*
 * Builds the three-level region picker lists from a CityListBean tree, and sends region updates
 * and counter loads through UserRepository to a UserInfoContractView. setDistrictList fills
 * caller-owned lists in place and keeps the three in step by index. The network calls run on the
 * io scheduler, deliver on the main thread and are added to mSubscriptions.
 */
package com.zalvotro.wenda.my.presenter;

import com.zalvotro.wenda.base.BasePresenter;
import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.global.domain.UserCounter;
import com.zalvotro.wenda.http.BaseSubscriber;
import com.zalvotro.wenda.loginregister.domain.UserInfoBean;
import com.zalvotro.wenda.my.domain.CityListBean;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoPresenter extends BasePresenter {

    private UserInfoContractView mView;
    private UserRepository mRepository;

    public UserInfoPresenter(UserInfoContractView view, UserRepository repository) {
        mView = view;
        mRepository = repository;
    }

    /**
     * 设置选项数据
     * @param districtBeen
     */
    public void setDistrictList(List<CityListBean> districtBeen,
                                ArrayList<String> options1Items,
                                ArrayList<ArrayList<String>> options2Items,
                                ArrayList<ArrayList<ArrayList<String>>> options3Items){
        //解析数据
        if(null != districtBeen) {
            // p is the next slot in the output lists and counts only the provinces that are kept;
            // c is the city index within the current province. The three lists are expected to be
            // empty on entry, because p starts at 0 and indexes from the front.
            int p = 0, c=0 ;
            for (CityListBean province : districtBeen) {

                // A special province is skipped before anything is added and before p moves, so
                // the indices stay aligned: with provinces A, special B and C, C lands at index 1
                // in all three lists.
                if(!province.special) {
                    options1Items.add(province.name);
                    options2Items.add(new ArrayList<String>());
                    options3Items.add(new ArrayList<ArrayList<String>>());
                } else {
                    continue;
                }
                // A province with no cities still has empty lists at index p, so options2Items and
                // options3Items keep one entry per kept province.
                if(province.sub != null && province.sub.size()!=0) {
                    c = 0 ;
                    for (CityListBean city : province.sub) {
                        options2Items.get(p).add(city.name);
                        // Each city gets its own area list even when it has no areas, so
                        // options3Items.get(p).get(c) exists when areas are added. A first
                        // province with cities X (areas a and b) and Y (no areas) yields
                        // options2Items[0] = [X, Y] and options3Items[0] = [[a, b], []].
                        options3Items.get(p).add(new ArrayList<String>());
                        if(city.sub != null && city.sub.size()!=0) {
                            for (CityListBean area : city.sub) {
                                options3Items.get(p).get(c).add(area.name) ;
                            }
                        }
                        c++ ;

                    }
                }
                p++ ;
            }

        }
    }


    public void updateUserRegion(String province, String city, String dist){
        Subscription subscribe = mRepository.updateUserRegion(province, city, dist)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserInfoBean>() {
                    // Only failure reaches the view, through modifyRegionFail; a success calls no
                    // view method here.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.modifyRegionFail();
                    }
                });
        mSubscriptions.add(subscribe);
    }

    public void loadUserCounter() {
        Subscription subscribe = mRepository.getUserCounter()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserCounter>() {
                    @Override
                    public void onNext(UserCounter userCounter) {
                        mView.getUserCounterSuccess();
                    }
                });
        mSubscriptions.add(subscribe);
    }

}
