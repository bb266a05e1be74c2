/*
 * Runnable that, depending on mode, either opens the counter settings view or rebuilds the main
 * view's title from the connection state. The title branch reads the connection from the AppState
 * singleton. State 2 shows a wait message and state 3 a two-line Rx/Tx address summary. Any other
 * state restores the terminal icon, the app name and the main view's own title size.
 */
package app.ui;

import com.callelin.udpterminal.R;
import com.callelin.udpterminal.cv.CvMain;

import app.udp.UdpConnection;
import app.udp.core.AppState;

import common.ConnUtils;

import pages.AppMessages;

public final class TitleUpdater implements Runnable {

  public final int mode;
  public final CvMain main;
  // 1: open the counter settings
  // other: update the title


  public TitleUpdater(CvMain main, int mode) {
    this.mode = mode;
    this.main = main;
  }


  @Override
  public void run() {
    switch (mode) {
      case 1:
        new CounterSettings(main).show();
        return;
      default:
        updateTitle();
        return;
    }
  }


  private void updateTitle() {
    //get the state
    AppState appState = AppState.getInstance();
    UdpConnection connection = appState.connection;
    int connectionState = connection.state.value;

    String title = "";
    //update the title
    switch (connectionState) {
      //no connection
      default:
        main.setTitleIcon(R.drawable.ic_terminal_1);
        main.setTitle(R.string.app_name);
        ((android.widget.TextView)main.findViewById(R.id.appbase_tv_title)).setTextSize(main.titleTextSize);
        break;
 
      //connecting
      case 2:
        main.setTitleIcon(R.drawable.ic_hourglass_1);
        title = AppMessages.getString(R.string.title_please_wait) + "...";
        main.setTitle(title);
        // Both non-default states use a fixed size of 14, which the default branch replaces with
        // the main view's title size.
        main.setTitleTextSize(14.0f);
        break;
 
      //connected
      case 3:
        // The Rx line pairs this device's local IP with the local port; the Tx line shows the
        // connection's host and remote port, separated by a newline.
        main.setTitleIcon(R.drawable.ic_link_1);
       
        //Rx
        title = "Rx = " + ConnUtils.localIpAddress();
        title += ":" + connection.localPort;

        //Tx
        title += "\nTx = " + connection.host;
        title += ":" + connection.remotePort;

        main.setTitle(title);
        main.setTitleTextSize(14.0f);
        break;
    }//switch
  }

 
}// TitleUpdater class
