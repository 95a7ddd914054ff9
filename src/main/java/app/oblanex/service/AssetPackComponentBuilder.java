/*
 * Builds the extraction service listener: build passes the held reader to
 * ComponentUtil.checkBuilderRequirement, then wraps it in a new AssetPackComponent.
 */
package app.oblanex.service;

import app.core.support.ComponentUtil;

/**
 * 创建资源提取服务实例的构建器
 */
public final class AssetPackComponentBuilder {
    public LocalTestingDirReader component;

    public final ExtractionServiceListener build() {
        ComponentUtil.checkBuilderRequirement(this.component, LocalTestingDirReader.class);
        return new AssetPackComponent(this.component);
    }

    public final void setComponent(LocalTestingDirReader component) {
        this.component = component;
    }
}
