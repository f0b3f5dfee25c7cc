// Stand-in for XBanner (com.github.xiaohaibin:XBanner, androidx), which the registry does not serve: the interface a banner item implements.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    /** The image to show: a url string, a resource id or anything the image loader takes. */
    Object getXBannerUrl();

    /** The caption under the image. */
    String getXBannerTitle();
}
