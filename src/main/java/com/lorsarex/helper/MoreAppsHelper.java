/*
 * Fetches a search term from a remote JSON file at most once per interval and caches it in the
 * default SharedPreferences. ProveriTerminZaMoreAppsPoPotrebi checks when the last successful
 * fetch happened and, if enough time has passed, runs this AsyncTask. doInBackground downloads the
 * body and onPostExecute parses it, then saves both the term and the time of success.
 * VratiTerminZaPretragu reads the cached term and falls back to the default.
 */
package com.lorsarex.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class MoreAppsHelper extends AsyncTask<String, String, String> {

    private Context con;


    public MoreAppsHelper(Context con) {
        this.con = con;
    }

    /**
     * Reads only the cached value and never triggers a fetch, so until a fetch succeeds it returns
     * DEFAULT_TERM_FOR_MORE_APPS.
     */
    public String VratiTerminZaPretragu() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        String terminZaPretragu = sp.getString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, StaticMembersMoreApps.DEFAULT_TERM_FOR_MORE_APPS);
        return terminZaPretragu;
    }

    /**
     * An AsyncTask can execute only once, so each call that may start a fetch needs a new
     * MoreAppsHelper.
     */
    public void ProveriTerminZaMoreAppsPoPotrebi() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        // A default of -1 makes the difference below equal roughly the current epoch time, so a
        // first run always fetches.
        long vremeZadnjeUspesneProvere = sp.getLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, -1);
        long trenutnoVreme = System.currentTimeMillis();
        // For example, if the last success was 100 000 000 ms ago, that is under 259 200 000, so
        // no fetch runs.
        if (trenutnoVreme - vremeZadnjeUspesneProvere > StaticMembersMoreApps.VREME_ZA_PROVERU_JSON) {
            //proveri json na netu
            Log.i("testmoreapps", "Pokrece task za more apps");
            this.execute(StaticMembersMoreApps.JSON_LINK_MORE_APPS);

        }else
            Log.i("testmoreapps", " Ne pokrece task za more apps ceka da prodje vreme");
    }

    @Override
    protected String doInBackground(String... uri) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        // Stays null on any non-200 status or exception, because both catch blocks swallow the
        // error.
        String responseString = null;
        try {
            response = httpclient.execute(new HttpGet(uri[0]));
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                //closing output stream
                responseString = out.toString();
                out.close();
            } else {
                //closind the content stream if statuscode is not succesfull
                response.getEntity().getContent().close();
                // Thrown only so that the IOException catch handles it, which leaves the result
                // null.
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            // Runs on success and on failure, so the client's connections are released either way.
            httpclient.getConnectionManager().shutdown();
        }

        return responseString;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The sentinel marks failure; it is replaced only if parsing yields the tag.
        String terminZaPretragu = StaticMembersMoreApps.ERROR;

        try {
            // A null or malformed body, or a missing tag, throws here, and the catch keeps the
            // ERROR sentinel.
            JSONObject jobj = new JSONObject(result);
            terminZaPretragu = jobj.getString(StaticMembersMoreApps.JSON_TAG_MORE_APPS);
        } catch (Exception e) {
        }
        // Time and term are stored only on success, so a failed fetch leaves the timestamp old and
        // the next check retries.
        if (!terminZaPretragu.equals(StaticMembersMoreApps.ERROR)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
            long trVreme = System.currentTimeMillis();
            sp.edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, trVreme).apply();
            sp.edit().putString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, terminZaPretragu).apply();
            Log.i("testmoreapps", "Pronasao termin = " + terminZaPretragu);
        }
    }


}
