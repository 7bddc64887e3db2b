// Stand-in for JShare (cn.jiguang.share), which no registry here serves: only the members this app calls.
package cn.jiguang.share.android.api;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
