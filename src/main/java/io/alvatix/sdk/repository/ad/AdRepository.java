/*
 * Contract for fetching a link ad of a given type and an HTML ad.
 */
package io.alvatix.sdk.repository.ad;

import io.alvatix.sdk.model.HTMLAd;
import io.alvatix.sdk.model.LinkAd;

public interface AdRepository {

    LinkAd getLinkAd(LinkAd.Type type);

    HTMLAd getHTMLAd();
}
