package com.bytedance.sdk.openadsdk.component.render;

/**
 * Listens to an express render; implemented by the view the render produces.
 */
public interface RenderListener {
}
