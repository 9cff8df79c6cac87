/*
 * Loads one Request's result off the calling thread: LoadTask fetches in the background and hands
 * the parsed Result to the listener afterwards. fetchResponse gates on SDK readiness, adds the
 * shared game, device, SDK and app version parameters, sends the request through HttpClient and
 * lets the request parse the reply.
 */
package com.netease.payconfirm.task;

import android.text.TextUtils;

import com.netease.payconfirm.Config;
import com.netease.payconfirm.ConfirmApi;
import com.netease.payconfirm.message.ErrorMessages;
import com.netease.payconfirm.widget.log.Logger;
import com.netease.payconfirm.widget.net.BasicNameValuePair;
import com.netease.payconfirm.widget.net.HttpClient;
import com.netease.payconfirm.widget.net.NameValuePair;
import com.netease.payconfirm.widget.net.NetworkErrors.NetworkException;

import java.util.ArrayList;
import java.util.HashMap;

public class DataLoader<Data> {
	protected Listener<Data> listener;
	protected Request<Data> request;

	protected DataLoader(Request<Data> request, Listener<Data> listener) {
		this.request = request;
		this.listener = listener;
	}

	/**
	 * Network failures become error code 3 and an unready SDK becomes code 4; only
	 * NetworkException is caught here.
	 */
	private static <Data> Result<Data> fetchResponse(Request<Data> request) {
		if (!Config.getInstance().isReady()) {
			Logger.log("fetch: gameId or deviceId null");
			// Only a request that may run without a device id continues when a game id is set
			if (!request.allowWithoutDeviceId()
					|| !TextUtils.isEmpty(Config.getInstance().getDeviceId())
					|| TextUtils.isEmpty(Config.getInstance().getGameId())) {
				return new Result<Data>().setError(4, "confirm sdk not ready");
			}
		}
		try {
			int method = request.getMethod();
			String url = request.getUrl();
			HashMap<String, String> headers = Request.getHeaders();
			String gameId = Config.getInstance().getGameId();
			String deviceId = Config.getInstance().getDeviceId();
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("game_id", gameId));
			// device_id is sent only when known, which the not-ready exception above relies on.
			if (!TextUtils.isEmpty(deviceId)) {
				params.add(new BasicNameValuePair("device_id", deviceId));
			}
			params.add(new BasicNameValuePair("cp", "a"));
			params.add(new BasicNameValuePair("cv", Config.getInstance()
					.getMpaySdkVersion()));
			String gameVersion = Config.getInstance().getAppInfo().version;
			if (!TextUtils.isEmpty(gameVersion)) {
				params.add(new BasicNameValuePair("gv", gameVersion));
			}
			String gameVersionName = Config.getInstance().getAppInfo().versionName;
			if (!TextUtils.isEmpty(gameVersionName)) {
				params.add(new BasicNameValuePair("gvn", gameVersionName));
			}
			// Common parameters are appended after the fixed ones, which keep the order game_id,
			// device_id, cp, cv, gv, gvn when present.
			ConfirmApi.getInstance().addCommonParams(params);
			ArrayList files = request.getFiles();
			return request.parseResponse(new HttpClient().request(method, url, headers, params,
					files));
		} catch (NetworkException e) {
			Logger.logError(e);
			return new Result<Data>().setError(3, ErrorMessages.networkError());
		}
	}

	/**
	 * Each call starts a new LoadTask, so calling twice sends the request twice.
	 */
	public final void execute() {
		new LoadTask().execute();
	}

	/**
	 * With no listener, the result is dropped silently.
	 */
	protected final void deliverResult(Result<Data> result) {
		if (listener == null) {
			return;
		}
		listener.onResult(result);
	}

	final class LoadTask extends TaskBase {
		@Override
		protected final Object doInBackground() {
			return fetchResponse(request);
		}

		@Override
		protected final void onPostExecute(Object obj) {
			// The base class's post-execute hook runs before the listener sees the result.
			Result result = (Result) obj;
			super.onPostExecute(result);
			deliverResult(result);
		}
	}
}
