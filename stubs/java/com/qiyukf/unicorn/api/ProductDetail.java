/* Stand-in for the Qiyu (NetEase) customer-service SDK's ProductDetail: not the vendor's code.
 * The app only passes it along (as null). */
package com.qiyukf.unicorn.api;

public class ProductDetail {
}
