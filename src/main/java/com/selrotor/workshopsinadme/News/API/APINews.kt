/*
 * Builds each news URL from ROOT_ADDR, the controller path and an action path, then passes it with
 * the callback to the inherited enqueue.
 */
package com.selrotor.workshopsinadme.News.API

import com.selrotor.workshopsinadme.APIClass.API

class APINews:API(){

    fun getLatestNews(cb:APICallback){
        enqueue("token","dummybody", ROOT_ADDR+ CONT+ NEWEST,cb)
    }
    fun getListNews(cb:APICallback){
        enqueue("token","dummybody", ROOT_ADDR+ CONT+ NEWSLIST,cb)
    }
    companion object {
        val CONT="NewsController/"
        val NEWEST="newestNewsProduksi/"
        val NEWSLIST="newsListProduksi/"
    }
}
