// Stand-in for JShare (cn.jiguang.share), which no registry here serves: only the members this app calls.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
}
