/*
 * Marshaller that posts a shared item. createRequest copies the post key and parameters of a
 * SharingInfo into a CombinedSocialMediaRequest. parse turns the reply into a
 * CombinedSocialMediaPostResponse that also carries the raw JSON text.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;

import com.dradatro.android.common.sharing.model.SharingInfo;
import com.dradatro.android.webservice.Marshaller;

final class CombinedSocialMediaCall implements Marshaller {
  final SharingInfo post;

  CombinedSocialMediaCall(SharingInfo post) {
	this.post = post;
  }

  @Override
  public final Object parse(String s) {
	CombinedSocialMediaPostResponse response = (CombinedSocialMediaPostResponse) WebserviceRequestFactory
		.fromJson3(s, CombinedSocialMediaPostResponse.class);
	// The raw JSON text is stored on the parsed response alongside its typed fields.
	response.setRawResponse(s);
	return response;
  }

  @Override
  public final Object createRequest() {
	// The key and parameters are read from the SharingInfo when createRequest runs, not when the
	// call is constructed.
	CombinedSocialMediaRequest request = new CombinedSocialMediaRequest();
	request.setPostKey(this.post.getPostKey());
	request.setParameters(this.post.getParameters());
	return request;
  }
}
