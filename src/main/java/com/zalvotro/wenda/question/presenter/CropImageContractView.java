/*
 * Callbacks for an image screen: compression result or error, avatar updated, supplement added and
 * a loading toggle.
 */
package com.zalvotro.wenda.question.presenter;

import com.zalvotro.wenda.main.domain.Answer;

public interface CropImageContractView {

    void compressError();

    void updateAvatarSuccess();

    void compressSuccess(byte[] bytes);

    void setLoading(Boolean loading);

    void addSupplementSuccess(Answer answer);
}
