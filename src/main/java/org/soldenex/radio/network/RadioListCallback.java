package org.soldenex.radio.network;

/**
 * The contract for an object which is interested to know when loading of radio
 * stations is complete.
 */
public interface RadioListCallback {
    /**
     * Invoked to indicate the progress associated with analyzing and updating
     * the network information to the local database.
     *
     * @param progress the current progress of the operation represented as a
     *                 percentage.
     */
    void onProgress(int progress);

    /**
     * Invoked to indicate that the radio station loading has completed
     * successfully.
     */
    void onSuccess();

    /**
     * Invoked to indicate that the radio station loading has failed. This does
     * not necessarily indicate a failure in making the network call but also
     * parsing or saving the local database.
     */
    void onFailure();
}
