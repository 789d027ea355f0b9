/*
 * Holds what login or registration returns, the user and the token, and answers whether that user
 * has an icon.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

/**
 * 登录/注册结果：用户信息和登录令牌
 */
public class LoginResultEntity implements BaseEntity {

    @SerializedName("user")
    private UserEntity user;
    @SerializedName("token")
    private String token;

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public String getToken() {
        return NullSafe.nullToEmpty(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * True only when a user is present and its icon is non-empty, as in UserProfileEntity.
     */
    public boolean isNotNullIcon() {
        // The && short-circuits, so user.getIcon() is reached only after the null check on user
        // has passed.
        return ValidationUtils.isNotNull(user) && ValidationUtils.isNotEmpty(user.getIcon());
    }
}
