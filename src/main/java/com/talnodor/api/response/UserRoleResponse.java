/*
 * Parses a success/data envelope whose data carries the user's chat role, meaning its id, name and
 * level, plus the user id. Both classes implement Serializable so they can be passed on as
 * serialized objects.
 */
package com.talnodor.api.response;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class UserRoleResponse implements Serializable {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private RoleData data;

    // Getters
    public boolean isSuccess() {
        return success;
    }

    public RoleData getData() {
        return data;
    }

    // Setters
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(RoleData data) {
        this.data = data;
    }

    // Clase interna para los datos del rol
    public static class RoleData implements Serializable {

        /**
         * user_id is the only role field with a setter; the role id, name and level can only come
         * from parsing.
         */
        @SerializedName("user_id")
        private int userId;

        @SerializedName("chat_role_name")
        private String chatRoleName;

        /**
         * Numeric level, held apart from the role name and id; zero when the key is absent.
         */
        @SerializedName("chat_role_level")
        private int chatRoleLevel;

        @SerializedName("chat_role_id")
        private int chatRoleId;

        public int getChatRoleId() {
            return chatRoleId;
        }

        public int getChatRoleLevel() {
            return chatRoleLevel;
        }

        public String getChatRoleName() {
            return chatRoleName;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

    }
}
