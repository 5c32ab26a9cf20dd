/* Stand-in for the Qiyu (NetEase) customer-service SDK's ConsultSource: not the vendor's code.
 * Only what SplashActivity calls: where a customer-service session was opened from. */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    /** The product the pupil asks about; may be null. */
    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
    }
}
