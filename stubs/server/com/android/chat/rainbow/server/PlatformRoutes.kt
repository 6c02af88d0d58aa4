// Backend stand-in: platform. Version info (a setting) and its download, articles, site config,
// the top-up notice, and reports with their images.
package com.android.chat.rainbow.server

internal fun BackendServer.platformRoutes() {

    get("/api/app/version", open = true) { c ->
        if (c.opt("remark") != "android") fail("不支持的平台")
        val v = version
        linkedMapOf("createTime" to time(v.at), "delFlag" to 0, "id" to v.verNumber,
            "updateAddress" to url("/download/rainbow-${v.verNumber}.apk"), "updateContent" to v.content,
            "updateState" to v.updateState, "updateTime" to time(v.at), "verInformat" to v.verInformat,
            "verNumber" to v.verNumber, "verRemark" to "android")
    }

    get("/api/article/get", open = true) { c ->
        val id = c.int("id")
        val a = data.list("articles").firstOrNull { it["id"].asInt == id } ?: fail("文章不存在")
        val content = a["content"].asString
        linkedMapOf("author" to a["author"].asString, "content" to content, "createBy" to "admin",
            "createTime" to time(version.at), "delFlag" to 0, "id" to id, "img" to "", "isPublic" to true,
            "text" to content.replace(Regex("<[^>]+>"), ""), "title" to a["title"].asString, "type" to "article",
            "updateBy" to "admin", "updateTime" to time(version.at))
    }

    get("/client/pf/common/config", open = true) { linkedMapOf("website" to url("/")) }

    get("/client/pf/notice/topUp", open = true) {
        val (id, title, explain) = topUpNotice
        linkedMapOf("id" to id, "title" to title, "explain" to explain)
    }

    post("/api/report/image") { c ->
        c.me
        val images = c.files.map { it.second }
        if (images.isEmpty()) fail("请选择图片")
        if (images.size > 9) fail("最多上传9张图片")
        images.forEach { if (!isImage(it)) fail("请上传图片") }
        val urls = images.joinToString(",") { url(store(it)) }
        linkedMapOf("server" to baseUrl, "thumbnailsUrl" to urls, "url" to urls)
    }

    post("/api/report/add") { c ->
        val me = c.me
        val content = c.str("content", "请输入反馈内容")
        if (content.length > 200) fail("反馈内容不能超过200个字")
        val img = c.opt("img").orEmpty()
        if (img.split(',').any { it.isNotEmpty() && !it.startsWith("$baseUrl/files/") }) fail("图片地址无效")
        reports += Report(nextId(), me.id, content, img, c.opt("leaveType").orEmpty(), c.opt("targetId").orEmpty(),
            c.opt("phone").orEmpty(), now())
        "提交成功"
    }
}
