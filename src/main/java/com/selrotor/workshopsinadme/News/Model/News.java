/*
 * Holds one news item that can pass between Android components as a Parcel, plus a nested Conf
 * that keeps a last news id and a show flag in shared preferences.
 */
package com.selrotor.workshopsinadme.News.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

public class News implements Parcelable {
    public int id;
    public String title;
    public String text;
    public String thumb;
    public String created_at;
    public String updated_at;

    public News() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All six fields are written here, and the Parcel constructor must read them back in the same
     * order: an int, then five strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.thumb);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
    }

    protected News(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.text = in.readString();
        this.thumb = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    /**
     * Wraps a private SharedPreferences file. One Editor is made in the constructor and reused by
     * every write, and each write calls commit, which saves synchronously.
     */
    public static class Conf{
        public static final String SP_NAME = "menej.in.news";

        SharedPreferences sp;
        SharedPreferences.Editor edit;

        public Conf(Context context) {
            this.sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            this.edit = sp.edit();
        }

        public void putNews(int id){
            edit.putInt(Key.LAST_NEWS_ID.key, id).commit();
        }

        /**
         * Returns 0 when no id has been stored, or after reset.
         */
        public int readNews(){
            return sp.getInt(Key.LAST_NEWS_ID.key, 0);
        }

        public void show(){
            edit.putBoolean(Key.SHOW.key, true).commit();
        }

        public void hide(){
            edit.putBoolean(Key.SHOW.key, false).commit();
        }

        /**
         * Defaults to true, so news counts as shown until hide is called, and reset brings this
         * default back.
         */
        public boolean isShow(){
            return sp.getBoolean(Key.SHOW.key, true);
        }

        public void reset(){
            edit.remove(Key.LAST_NEWS_ID.key).remove(Key.SHOW.key).commit();
        }

        public enum Key{
            LAST_NEWS_ID("last.news.id"), SHOW("show");

            String key;
            Key(String k) {
                key = k;
            }
        }


    }
}
