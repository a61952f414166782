package backend;

// Stands in for the app's own web service (not available): the plain files of the local backend:
// uploaded avatars, badge images and Facebook profile pictures (a placeholder) and voice packs
// from the folder a test names.

import java.io.File;
import java.util.Base64;

final class FileCalls {

	/** A 1x1 PNG: the placeholder every badge image is. */
	private static final byte[] BADGE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	private FileCalls() {
	}

	static void register(final LocalBackend b) {
		b.plainRoute("GET", "/avatars/(\\d+)\\.jpg", call -> {
			Account account = b.accounts.get(Integer.valueOf(call.param(0)));
			if (account == null || account.avatar == null) {
				throw new LocalBackend.Fail(404, "no avatar");
			}
			return account.avatar;
		});
		b.plainRoute("GET", "/badges/[^/]+", call -> new LocalBackend.Blob("image/png", BADGE));
		// the Facebook graph's profile picture of a user ({facebookUrl}/{id}/picture): the placeholder too
		b.plainRoute("GET", "/facebook/\\d+/picture", call -> new LocalBackend.Blob("image/png", BADGE));
		b.plainRoute("GET", "/voices/(.+)", call -> {
			File file = b.voiceFolder == null ? null : new File(b.voiceFolder, call.param(0));
			if (file == null || !file.isFile() || !file.getCanonicalPath().startsWith(b.voiceFolder.getCanonicalPath() + File.separator)) {
				throw new LocalBackend.Fail(404, "no such voice pack");
			}
			return file;
		});
	}
}
