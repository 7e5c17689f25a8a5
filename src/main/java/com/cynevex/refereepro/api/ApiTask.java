/*
 * Runs one JSON API call off the main thread and hands the outcome to a listener on the main
 * thread. doInBackground fetches the shared ClientCommunication, which must already have been
 * created, executes the request and runs the response's postActions. onPostExecute then calls
 * onData with the response or onError with a message.
 */
package com.cynevex.refereepro.api;

import android.os.AsyncTask;

import com.taldebex.common.exceptions.DownloadException;
import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.request.JsonRequest;
import com.taldebex.common.response.JsonResponse;

public class ApiTask<T> extends AsyncTask<String, Integer, Boolean> {
    JsonRequest request;
    JsonResponse response;
    String method;

    String requestType;
    ApiTaskListener<JsonResponse> listener;
    String errorMessage;

    public ApiTask(JsonRequest request, JsonResponse response, String requestType, String method, ApiTaskListener<JsonResponse> listener) {
        this.request = request;
        this.response = response;
        this.requestType = requestType;
        this.listener = listener;
        this.method = method;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            ClientCommunication clientcom = ClientCommunication.getInstance();
            response = clientcom.execute(request, response, requestType, method);

            // postActions runs only when error_code is null; a response that execute accepts with
            // an empty or "415" error_code still yields true but skips it.
            if (response.error_code == null) {
                response.postActions(clientcom);
            }
        } catch (DownloadException e) {
            errorMessage = e.getLocalizedMessage();
            return false;
        } catch (RefereeException e) {
            // No message is kept here, so onPostExecute falls back to the generic text.
            return false;
        }

        return true;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener == null) {
            return;
        }

        if (result) {
            listener.onData(response);
        } else {
            if (errorMessage == null) {
                errorMessage = "Error connecting to API.";
            }

            listener.onError(errorMessage);
        }
    }

    public interface ApiTaskListener<T> {
        void onData(T response);
        void onError(String errorMessage);
    }
}
