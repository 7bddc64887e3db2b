/*
 * Resolves content URIs to filesystem paths by querying a content provider for the MediaStore DATA
 * column of the first matching row. ReturnPath and ReturnPathList both go through
 * handleImageOnKitKat, which picks the URI and selection to query from the URI's document status
 * and provider authority. getImagePath then runs that query. Any URI that cannot be resolved
 * yields null, and the class can never be instantiated.
 */
package com.torritia.tianding.app.utils

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * @name UriPathUtils
 * @description 根据URI返回文件的绝对路径(注意处理返回为空的情况)
 */
class UriPathUtils private constructor() {

    /**
     * Throwing here means construction fails even if the private constructor is reached by
     * reflection.
     */
    init {
        throw UnsupportedOperationException("u can't instantiate me...")
    }

    companion object {
        /**
         * @description 传入URI集合  返回一个存储URI对应路径的集合(注意处理返回为空的情况)
         * @params context   Context
         * @params UriList   欲解析的URI集合
         */
        fun ReturnPathList(context: Context, UriList: List<Uri>): List<String>? {
            // URIs that resolve to null are skipped, so the result can be shorter than the input
            // and its positions need not match the input list.
            val PathList: MutableList<String> = ArrayList()
            for (i in UriList.indices) {
                val path = handleImageOnKitKat(context, UriList[i])
                if (path != null) {
                    PathList.add(path)
                }
            }
            // An empty input, or one where every URI failed, gives null rather than an empty list.
            return if (PathList.size == 0) {
                null;
            } else {
                PathList
            }

        }

        /**
         * @description 传入URI 返回其对应的文件的绝对路径
         * @params mContext   Context
         * @params uri 欲解析的URI
         */
        fun ReturnPath(mContext: Context, uri: Uri): String? {
            return handleImageOnKitKat(mContext, uri)
        }

        /**
         * @describe 对于sdk大于19的URI处理方法
         */
        @SuppressLint("NewApi")
        private fun handleImageOnKitKat(mContext: Context, mUri: Uri): String? {
            var imagePath: String? = null
            // Only media and downloads document authorities are resolved; other document URIs, and
            // non-content schemes such as file, leave imagePath null.
            if (DocumentsContract.isDocumentUri(mContext, mUri)) {
                // 如果是document类型的Uri,则通过document id处理
                val docId = DocumentsContract.getDocumentId(mUri)
                if ("com.android.providers.media.documents" == mUri.authority) {
                    // A document id such as "image:42" gives id "42" and selection "_id=42"
                    // against external images.
                    val id = docId.split(":").toTypedArray()[1] // 解析出数字格式的Id
                    val selection = MediaStore.Images.Media._ID + "=" + id
                    imagePath = getImagePath(
                        mContext,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection
                    )
                } else if ("com.android.providers.downloads.documents" == mUri.authority) {
                    // The downloads document id must parse as a Long, otherwise the method returns
                    // null before any query.
                    val contentUri: Uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads")
                        , docId.toLongOrNull() ?: return null
                    )
                    imagePath = getImagePath(mContext, contentUri, null)
                }
            } else if ("content".equals(mUri.scheme, ignoreCase = true)) {
                // 如果是content类型的Uri
                imagePath = getImagePath(mContext, mUri, null)
            }
            return imagePath
        }

        /**
         * @describe 获取URI对应图片的 绝对路径
         */
        private fun getImagePath(mContext: Context, mUri: Uri, selection: String?): String? {
            var path: String? = null
            // A null projection asks for every column, and only the first row is read.
            val cursor: Cursor? = mContext.getContentResolver().query(mUri, null, selection, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndex returns -1 when DATA is absent, and takeIf turns that into a
                    // null path instead of calling getString with a bad index.
                    path = cursor.getColumnIndex(MediaStore.Images.Media.DATA).takeIf { it >= 0 }?.let { cursor.getString(it) }
                }
                cursor.close()
            }
            return path;
        }
    }
}
