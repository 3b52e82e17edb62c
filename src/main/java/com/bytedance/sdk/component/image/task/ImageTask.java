/*
 * A step gives a type string that names it and does its work in execute, which receives its
 * request.
 */
package com.bytedance.sdk.component.image.task;

import com.bytedance.sdk.component.image.core.Request;

// 图片请求中的一步，由 Request 依次在执行器上运行
public abstract class ImageTask {

   public abstract String getType();

   public abstract void execute(Request request);
}
