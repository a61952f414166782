/*
 * Puts an avatar File into an UploadAvatarRequest and parses the reply as UploadAvatarResponse.
 */
package com.dradatro.android.common.util.requests;

import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;

import com.dradatro.android.webservice.Marshaller;

import java.io.File;

final class UploadAvatarTask implements Marshaller {
    final File file;

    /**
     * The File is stored as given; neither null nor existence is checked here.
     */
    UploadAvatarTask(File file) {
        this.file = file;
    }

    @Override
    public final Object createRequest() {
        UploadAvatarRequest request = new UploadAvatarRequest();
        request.setFile(this.file);
        return request;
    }

    @Override
    public final Object parse(String str) {
        return (UploadAvatarResponse) WebserviceRequestFactory.fromJson3(str, UploadAvatarResponse.class);
    }
}
