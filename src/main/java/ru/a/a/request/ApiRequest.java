/*
 * Runs one HTTP request to the TV service on its own thread and turns the XML reply into screens
 * or dialogs. A subclass supplies the endpoint and its query through buildUrl, which the
 * constructor calls before appending the shared client, affiliate, codepage, user, key and
 * distribution parameters. Once started, run downloads the body and hands it to parseResponse. It
 * then shows a dialog for an ErrorInfo result, or calls handleResult with the action given at
 * construction. The parsed object passes between these steps in the result field.
 */
package ru.a.a.request;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import ru.TVMIDlet;
import ru.tv.app.actions.CountryItem;
import ru.talrolor.client.config.Limits;
import ru.client.tv.state.AppState;
import ru.talrolor.tv.common.Notice;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.ui.dialog.ChoiceBox;
import ru.ui.dialog.MessageBox;
import ru.zalneren.ActionProvider;
import ru.zalneren.Config;

public abstract class ApiRequest extends Thread {

    protected int action;
    private Hashtable params;
    protected TVMIDlet app;
    protected String uri;
    protected Object result;
    private HttpConnection connection;

    /**
     * params is stored before buildUrl runs, so a subclass may read it there through getParams as
     * well as through the argument; buildUrl must set uri, because the lines below wrap it in a
     * StringBuffer.
     */
    public ApiRequest( TVMIDlet app, Hashtable params, int action ) {
        this.params = params;
        this.action = action;
        this.app = app;
        AppState state;        
        buildUrl( params );
        String user_id="-1";
        String key="-1";
        state = TVMIDlet.getState();
        if (state.loginInfo!=null) user_id=state.loginInfo.userId;
        if (state.loginInfo!=null) key=state.loginInfo.key;
        // Every appended parameter starts with &, so a uri ending in ?lng_id=1 becomes
        // ?lng_id=1&client=java&affiliate_id=... and so on; without login info both user_id and
        // key are sent as -1.
        StringBuffer buff = new StringBuffer(uri);
        buff.append("&client=java");
        buff.append("&affiliate_id=").append(Limits.affiliateId);
        buff.append("&codepage=utf8");
        buff.append("&user_id=").append(user_id);
        buff.append("&key=").append(key);
        buff.append("&distr_number=").append(Limits.distName);
        uri = buff.toString(); 
    }

    public void run() {
        try {
            try {
                // Any exception raised here, in parsing, in the dialogs or in handleResult,
                // runtime ones included, reaches the catch below and shows the generic error
                // message.
                byte[] responseBody = download();
                result = parseResponse( responseBody );
                if( result instanceof ErrorInfo ) {
                    ErrorInfo errorInfo = (ErrorInfo) result;


                    int errorId = Integer.parseInt( errorInfo.id );

                    if( 1501 == errorId || 1701==errorId ) {
                        ChoiceBox choiceBox = new ChoiceBox( new Notice( ActionProvider.texts[44], errorInfo.message ) );
                        // The initial 4 is always overwritten, since this branch is entered only
                        // for 1501, which gives country 19, or 1701, which gives country 0.
                        int countryToChoose = 4;
                        if(errorId == 1501) countryToChoose=19;
                        if(errorId == 1701) countryToChoose=0;
                        choiceBox.setTitle( ActionProvider.texts[22] );
                        choiceBox.setText( ActionProvider.texts[21] );
                        choiceBox.setLeftEntry( new CountryItem( app, countryToChoose+"", Config.leftSoftKey )  );
                        choiceBox.show();
                    } else {
                        MessageBox messageBox = new MessageBox( new Notice( ActionProvider.texts[23], errorInfo.message ) );
                        messageBox.show();
                    }
                } else
                    handleResult( action );
            } catch( Exception e ) {
                MessageBox messageBox = new MessageBox( new Notice( ActionProvider.texts[23], ActionProvider.texts[24]));
                messageBox.show();
            }
        } finally {
            try{
                if( connection != null ) connection.close();
            }catch(IOException e){}
        }
    }

    private byte[] download( ) throws Exception {
        InputStream inputStream = null;
        try {
            try {
                // Kept in the field rather than a local so that run's finally can close it as
                // well.
                connection = (HttpConnection) Connector.open( uri );
                Thread.yield();

                int responseCode = connection.getResponseCode();
                if (responseCode != HttpConnection.HTTP_OK) {
                    // Any status other than 200 aborts the download; the catch below replaces
                    // every exception with a bare Exception, so run only learns that the request
                    // failed.
                    throw new IOException("HTTP response code: " + responseCode);
                }

                // the server sends the body length in the xml_size header
                int length = Integer.valueOf(connection.getHeaderField("xml_size")).intValue();

                inputStream = connection.openInputStream();

                int nTotalBytesRead = 0;
                byte[] body = new byte[length];
                for( int nLastBytesRead = 0;
                     nTotalBytesRead != length && nLastBytesRead != -1;
                     nTotalBytesRead += nLastBytesRead ) {
                    // Reads repeatedly because one read may return fewer bytes than asked; the
                    // loop stops once length bytes are in or read returns -1.
                    nLastBytesRead = inputStream.read(body, nTotalBytesRead, length - nTotalBytesRead);
                }
                return  body;
            } catch (Exception e) {
                throw new Exception();
            }
        } finally  {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {}
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception ex) {}
            }
        }
    }

    /**
     * Returning an ErrorInfo triggers the error dialog in run; any other object is stored in
     * result for handleResult, which runs on the request thread.
     */
    protected abstract Object parseResponse( byte[] buff ) throws UnsupportedEncodingException;
    protected abstract void buildUrl( Hashtable params );
    protected abstract void handleResult( int action );

    protected final Hashtable getParams() {
        return params;
    }
}
