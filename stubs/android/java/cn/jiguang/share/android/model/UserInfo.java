// Stand-in for JShare (cn.jiguang.share), which no registry here serves: only the members this app calls.
package cn.jiguang.share.android.model;

/** A WeChat user's profile; this stand-in never fetches one. */
public class UserInfo extends BaseResponseInfo {
    private String imageUrl;
    private int gender;
    private String name;
    private String openid;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getOpenid() {
        return openid;
    }
}
