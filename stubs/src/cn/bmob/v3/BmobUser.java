// Stand-in for the Bmob SDK's BmobUser: sign-up, login, logout and password change against the
// in-memory "_User" table that Bmob.initialize loaded. A subclass's own fields (e.g. DKAccount's)
// are kept with the row; answers come on the main thread.
package cn.bmob.v3;

import com.google.gson.JsonObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BmobUser extends BmobObject {

    /** Row of the logged-in user, or null. */
    static JsonObject current;

    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Adds this user as a new row; a taken username fails with 202.
     */
    public <T> void signUp(final SaveListener<T> listener) {
        List<JsonObject> users = Bmob.tables.get(Bmob.USER_TABLE);
        if (users == null) {
            users = new ArrayList<>();
            Bmob.tables.put(Bmob.USER_TABLE, users);
        }
        if (findUser(username) != null) {
            answer(listener, null, new BmobException(202, "username '" + username + "' already taken."));
            return;
        }
        setObjectId(UUID.randomUUID().toString().replace("-", "").substring(0, 10));
        JsonObject row = Bmob.GSON.toJsonTree(this).getAsJsonObject();
        users.add(row);
        answer(listener, row, null);
    }

    /**
     * Checks the name and password; on success the row becomes the current user.
     */
    public <T> void login(final SaveListener<T> listener) {
        JsonObject row = findUser(username);
        if (row == null || password == null || !row.has("password")
                || !row.get("password").getAsString().equals(password)) {
            answer(listener, null, new BmobException(101, "username or password incorrect."));
            return;
        }
        // The login is kept only in memory here, so it is lost when the app restarts; the Bmob SDK
        // also caches the current user on the device.
        current = row;
        answer(listener, row, null);
    }

    public static void logOut() {
        current = null;
    }

    /**
     * Changes the current user's password; fails without a current user (206) or with a wrong
     * old password (210).
     */
    public static void updateCurrentUserPassword(String oldPassword, String newPassword,
                                                 final UpdateListener listener) {
        final BmobException error;
        if (current == null) {
            error = new BmobException(206, "no user logged in.");
        } else if (!current.has("password") || !current.get("password").getAsString().equals(oldPassword)) {
            error = new BmobException(210, "old password incorrect.");
        } else {
            current.addProperty("password", newPassword);
            error = null;
        }
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(error);
            }
        });
    }

    private static JsonObject findUser(String username) {
        List<JsonObject> users = Bmob.tables.get(Bmob.USER_TABLE);
        if (users != null && username != null) {
            for (JsonObject row : users) {
                if (row.has("username") && row.get("username").getAsString().equals(username)) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Answers with the row (without its password) as the listener's type, or with the error.
     */
    @SuppressWarnings("unchecked")
    private static <T> void answer(final SaveListener<T> listener, JsonObject row, final BmobException error) {
        T user = null;
        if (row != null) {
            JsonObject copy = row.deepCopy();
            copy.remove("password");
            user = (T) Bmob.GSON.fromJson(copy, Bmob.typeArgument(listener, SaveListener.class));
        }
        final T result = user;
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(result, error);
            }
        });
    }
}
