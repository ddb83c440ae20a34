/*
 * Holds configured tags and lazily builds their name list; with no tags yet, asking for names
 * starts a config request on the io scheduler and returns the current list at once.
 */
package com.zalvotro.wenda.global.domain;

import com.zalvotro.wenda.data.UserRepository;
import com.zalvotro.wenda.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class ConfigBean {
    public List<Tag> tags = new ArrayList<>();
    private List<String> mTagNames = new ArrayList<>();

    public static class Tag {
        public String name;
        public int edu;

        public Tag(String name, int edu) {
            this.name = name;
            this.edu = edu;
        }
    }

    public List<String> getTagNames() {
        if (!tags.isEmpty()) {
            // Names are copied only while the cached list is empty, so later edits to tags never
            // reach it.
            if (mTagNames.isEmpty()) {
                for (Tag tag : tags) {
                    mTagNames.add(tag.name);
                }
            }
        } else {
            UserRepository.getInstance().getConfig().subscribeOn(Schedulers.io()).subscribe(new BaseSubscriber());
        }
        return mTagNames;
    }
}
