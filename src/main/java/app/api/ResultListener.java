/*
 * Callback that receives one ResultData when a result is available.
 */
package app.api;

import app.base.ResultData;

public interface ResultListener {

    void onResult(ResultData result);
}
