/*
 * Holds one lottery cell's data (id, name, icon bitmap, background color, drawing rectangle,
 * public URL) and a click listener. click forwards to that listener. isClick only tests a touch
 * point against the centre cell of a square of the given width; it does not use the stored rect.
 */
package com.torritia.tianding.view.activity.lottery.offer;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

public class Prize {
    int Id;
    String Name;
    Rect rect;
    public String URL;


    public OnClickListener getListener() {
        return listener;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    OnClickListener listener;

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }
    Bitmap Icon;
    int BgColor;
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Bitmap getIcon() {
        return Icon;
    }

    public void setIcon(Bitmap icon) {
        Icon = icon;
    }

    public int getBgColor() {
        return BgColor;
    }

    public void setBgColor(int bgColor) {
        BgColor = bgColor;
    }


    /**
     * A listener must be set first, because a null listener makes this throw a
     * NullPointerException.
     */
    public void click(){
        listener.click();
    }
    /**
     * The width is split into thirds, and the point must lie strictly inside the middle cell. For
     * width 900, mid is 300, so (450,450) is true, while (300,450) is false because the bounds are
     * exclusive.
     */
    public boolean isClick(Point point,int widthPixels){
        int mid =  widthPixels/3;

        boolean b = (point.x < (mid*2)) & (point.x > (mid)) & (point.y < (mid*2)) & (point.y > (mid));
        return b;
    }
    public  interface OnClickListener{
        void click();
    }
}
