/*
 * Dialog for entering a promo code that also lists the active promo features. createView writes
 * each active flag as a "* name" line, adding its expiry date unless the flag is permanent. A
 * redeem click checks the network and the input, shows a non-cancelable progress dialog and sends
 * the code through WebService with a PromoResponseListener. On success showRedeemResult records
 * the features and posts PromoSuccessRunnable to the UI thread; on error the listener posts
 * PromoErrorRunnable. Both runnables close progressDialog.
 */
package com.dradatro.android.common.ui.layout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.AppState;
import com.dradatro.android.common.device.ExpiringFlag;
import com.dradatro.android.common.util.LogHelper;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.promotion.PromoFeatureManager;
import com.dradatro.android.common.util.requests.WebserviceRequestFactory;
import com.dradatro.android.webservice.WebService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

public final class PromoCodeDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Replaced on each redeem request; PromoSuccessRunnable and PromoErrorRunnable dismiss it.
	 */
	ProgressDialog progressDialog; //must be accessible by nested classes

	/**
	 * Asks for the soft keyboard to stay visible whenever the dialog is shown, for typing the
	 * code.
	 */
	@Override
	public final void show() {
		super.show();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	public PromoCodeDialog(final Activity commonActivity) {
		super(commonActivity);
	}

	@Override
	protected final View createView() {
		final LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(com.dradatro.android.common.Layouts.promoCodeDialog, null);
		final View redeemButton = view.findViewById(com.dradatro.android.common.Ids.promoCodeRedeem);
		redeemButton.setOnClickListener(this);

		final TextView featureView = (TextView) view
				.findViewById(com.dradatro.android.common.Ids.promoCodeFeatures);
		final StringBuilder builder = new StringBuilder();
		final Map features = PromoFeatureManager.getInstance(this.activity)
				.getActiveFeatures();

		// Keys are feature names and values are ExpiringFlag objects. Inactive flags are skipped,
		// so a map holding only inactive flags gives empty text, while an empty map gives a single
		// "-" line.
		for (final Object key : features.keySet()) {
			final ExpiringFlag flag = (ExpiringFlag) features.get(key);
			if (flag.isActive()) {
				builder.append("* "
						+ PromoFeatureManager.localizeFeatureName(this.activity, (String) key));
				if (!flag.isPermanent()) {
					final String tmpStr = this.activity.getString(com.dradatro.android.common.ResourceIds.promoExpiresOn);
					final long expDate = flag.getExpiresAt();

					// DateFormat.format takes the long expiry as milliseconds since the epoch and
					// prints day.month.four-digit year.
					final DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
					final String dateStr = df.format(expDate);
					builder.append(" (" + tmpStr + " " + dateStr + ")");
				}
				builder.append("\n");
			}
		}
		if (features.isEmpty()) {
			builder.append("-\n");
		}

		featureView.setText(builder.toString());
		return view;
	}

	public final void onClick(final View v) {
		LogHelper.Logger.debug("dradatro", "promo::onclick");

		if (v.getId() == com.dradatro.android.common.Ids.promoCodeRedeem) {

			// Without a network the click ends with a toast and no request is sent.
			if (!DradatroUtils.isNetworkAvailable(this.getContext())) {
				Toast.makeText(this.getContext(), com.dradatro.android.common.ResourceIds.noNetworkConnection, Toast.LENGTH_SHORT)
						.show();
			} else {
				final EditText promoCodeTxt = (EditText) this.contentView
						.findViewById(com.dradatro.android.common.Ids.promoCodeInput);
				final String promoCodeStr = promoCodeTxt.getText().toString();

				// Empty input gets the invalid-code toast instead of a request.
				if (promoCodeStr == null || promoCodeStr.equals("")) {
					Toast.makeText(this.getContext(), com.dradatro.android.common.ResourceIds.promoCodeInvalid, Toast.LENGTH_SHORT)
							.show();

				} else {
					AppState.getInstance().getProjectConfiguration();
					// showPd
					this.progressDialog = new ProgressDialog(this.activity);
					this.progressDialog.setMessage(this.activity
							.getString(com.dradatro.android.common.ResourceIds.promoCodeProgress));
					this.progressDialog.setCancelable(false);
					this.progressDialog.show();

					// validate promo code
					WebService.redeemPromoCode(WebserviceRequestFactory.createRedeemPromoCodeRequest(
							promoCodeStr, this.activity), new PromoResponseListener(
							this));
				}
			}
		}
	}

	/**
	 * Called from PromoResponseListener.onSuccess with a response that may be null. The message is
	 * the header, a blank line, one "* name" line per key returned by validateAndSetPromoFeatures,
	 * a blank line, then the footer. config.onAppStart runs before the UI step.
	 */
	public final void showRedeemResult(final RedeemPromoCodeResponse response) {
		LogHelper.Logger.info("PromoCodeDialog", "PromoCodeDialog::validatePromoFeatures!");
		final PromoFeatureManager promoFeatureManager = PromoFeatureManager
				.getInstance(this.activity);
		final Map promoSuccessCodes = promoFeatureManager
				.validateAndSetPromoFeatures(response);

		final StringBuffer buf = new StringBuffer();
		buf.append(this.activity.getString(com.dradatro.android.common.ResourceIds.promoSuccessHeader) + "\n\n");

		for (final Object featureObj : promoSuccessCodes.keySet()) {
			final String feature = (String) featureObj;
			buf.append("* "
					+ PromoFeatureManager.localizeFeatureName(this.activity, feature) + "\n");
		}

		buf.append("\n" + this.activity.getString(com.dradatro.android.common.ResourceIds.promoSuccessFooter));

		final String message = buf.toString();

		// reinit config
		final ProjectConfiguration config = AppState.getInstance()
				.getProjectConfiguration();
		this.getContext();
		config.onAppStart();

		// runOnUiThread puts the dialog work on the UI thread whichever thread called this method.
		this.activity.runOnUiThread(new PromoSuccessRunnable(this, message));
	}
}
