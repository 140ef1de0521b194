package com.veltatec.adapp.data

/** 片段清单中的一条元数据。 */
data class ClipMeta(
    val id: String,
    val file: String,
    val cover: String,
    val title: String,
    val rec: String,
    val cat: String,
    val dur: Int,
    val hero: Int,
)
