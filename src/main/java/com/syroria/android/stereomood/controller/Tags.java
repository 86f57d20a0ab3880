/*
 * Runs the mood tag screen. Tags appear on two pages of a flipper, a cloud on page 0 and a list on
 * page 1, under a scroll panel with profile and settings tabs. The panel's expand and collapse
 * callbacks pause or resume the cloud marquee, tear down or rebuild the banner ad, and switch
 * tabs. Picking a tag looks it up in the static tagStore, hands it to the application, starts
 * Player with a new playlist and finishes this activity. Dialogs are created by numeric id in
 * onCreateDialog, and flags record which are up. Receivers are registered in onResume and
 * unregistered in onPause.
 */
package com.syroria.android.stereomood.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.syroria.android.stereomood.ApiHolder;
import com.syroria.android.stereomood.AvatarUploadTask;
import com.syroria.android.stereomood.R;
import com.syroria.android.stereomood.RgbValues;
import com.syroria.android.stereomood.StereoApplication;
import com.syroria.android.stereomood.api.Tag;
import com.syroria.android.stereomood.api.TagList;
import com.renvira.custom.MTDScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.CropItemAdapter;
import unnamed.ListItem;

public class Tags
  extends Activity
  implements View.OnClickListener, AdapterView.OnItemClickListener, MTDScrollView.MTDScrollListener
{
  /**
   * Request code for the crop step. onActivityResult sends its cropped bitmap to the avatar
   * upload, while code 1 carries the picked image into the crop step.
   */
  static final int RC_CROP_IMAGE = 2;
  /**
   * Shared by every instance. playTag searches its tags for the tag name to play.
   */
  static TagList tagStore;
  ImageButton aboutButton;
  AdView adView;
  /**
   * Starts as true, so no ad is built before onCreate reads the session's ad-free flag.
   */
  public boolean adsRemoved = true;
  LinearLayout adsLayout;
  /**
   * True while the scroll panel is open. playTag does nothing then, so a tag cannot start while
   * the panel covers the tags.
   */
  public boolean expanded = false;
  /**
   * Keeps showDialog and dismissDialog for the loading dialog paired, so repeated calls neither
   * show it twice nor dismiss one that is not up.
   */
  private boolean loadingShown = false;
  NetworkStateReceiver connectivityReceiver;
  StereoApplication app;
    
  /**
   * Holds -1 when no pending dialog is on screen. Otherwise it is the id last passed to
   * showPendingDialog.
   */
  int pendingDialogId = -1;
  Intent aboutIntent;
  ProfileController profileController;
  PageFlipper pager;
  TabHolder tabSwitcher;
  ToggleButton profileTabButton;
  ToggleButton settingsTabButton;
  
  ToggleButton listTabButton;
  ToggleButton sinusoidTabButton;
  TagCloud tagCloud;
  String tagName;
  /**
   * Static, so the tag chosen in playTag outlives this activity after finish.
   */
  static Tag selectedTag;
  ListView tagsList;
  ImageButton removeAdsButton;
  ArrayList tags = null;
  private SongChangeReceiver songReceiver;
  /**
   * Set true in onStart, onRestart and onResume. Set false in onPause, onStop and just before a
   * tag starts playing.
   */
  boolean visible = false;
	public MTDScrollView scrollView;
  
  @SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id)
  {
    Dialog dialog = null;
    switch (id)
    {
    case 1: 
      dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
      dialog.setContentView(R.layout.custom_dialog_donate);
      dialog.setCancelable(true);
      ((ViewGroup)dialog.findViewById(R.id.dialog_donate)).setOnClickListener(new Dismiss1ClickListener(this));
      ((ImageButton)dialog.findViewById(R.id.dialog_remove_ads)).setOnClickListener(new Dismiss1AndRetryClickListener(this));
      break;
    case 2: 
      dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
      dialog.setContentView(R.layout.custom_dialog_rate);
      dialog.setCancelable(true);
      ((ViewGroup)dialog.findViewById(R.id.dialog_rate)).setOnClickListener(new Dismiss2ClickListener(this));
      ((ImageButton)dialog.findViewById(R.id.button_rate)).setOnClickListener(new Dismiss2AndRateClickListener(this));
      break;
    case 5000: 
      dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
      dialog.setContentView(R.layout.custom_dialog_mymood);
      dialog.setCancelable(true);
      ((ViewGroup)dialog.findViewById(R.id.dialog_mymood)).setOnClickListener(new ExpandSettingsClickListener(this));
      break;
    case 7000: 
      dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
      dialog.setContentView(R.layout.custom_dialog_nonetwork);
      dialog.setCancelable(true);
      ((ViewGroup)dialog.findViewById(R.id.dialog_nonetwork)).setOnClickListener(new Dismiss7000ClickListener(this));
      break;
    case 7001: 
      dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
      dialog.setContentView(R.layout.custom_dialog_3g);
      dialog.setCancelable(true);
      ((ViewGroup)dialog.findViewById(R.id.dialog_3g)).setOnClickListener(new Dismiss7001ClickListener(this));
      break;
    case 7002: 
      dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
      dialog.setContentView(R.layout.custom_dialog_3groaming);
      dialog.setCancelable(true);
      ((ViewGroup)dialog.findViewById(R.id.dialog_3groaming)).setOnClickListener(new Dismiss7002ClickListener(this));
      break;
    case 9999: 
      // An indeterminate progress dialog. showLoadingDialog and dismissLoadingDialog drive it
      // through id 9999.
      dialog = ProgressDialog.show(this, getString(R.string.empty), getString(R.string.loading), true);
      dialog.setCancelable(true);
    }
    return dialog;
  }
  
  
  /**
   * tabSwitcher.isVisible tracks whether the flipper shows the profile page, so the flipper only
   * moves when the tab actually changes. Example: selecting settings while the profile page is
   * showing calls showNext once, and selecting settings again does nothing. Any other id, such as
   * the -1 that resetScroll passes, changes nothing. The profile branch also prepares the web view
   * and reloads the profile if it has not loaded yet.
   */
  private void selectTab(int id)
  {
    switch (id)
    {
    case R.id.btn_tab_profilo: 
      if (!this.tabSwitcher.isVisible) {
        this.tabSwitcher.flipper.showPrevious();
      }
      this.tabSwitcher.profileTriangle.setVisibility(View.VISIBLE);
      this.tabSwitcher.settingsTriangle.setVisibility(View.INVISIBLE);
      this.tabSwitcher.isVisible = true;
      this.profileController.initWebView();
      this.profileController.reloadIfNotLoaded();
      break;
    case R.id.btn_tab_settings: 
      if (this.tabSwitcher.isVisible) {
        this.tabSwitcher.flipper.showNext();
      }
      this.tabSwitcher.profileTriangle.setVisibility(View.INVISIBLE);
      this.tabSwitcher.settingsTriangle.setVisibility(View.VISIBLE);
      this.tabSwitcher.isVisible = false;
    }
  }
  
  /**
   * Shows a network state dialog and records its id, each time, so dismissPendingDialog can close
   * it from outside the click listeners.
   */
  final void showPendingDialog(int id)
  {
    // Only one id is remembered. A second call overwrites it, so dismissPendingDialog then closes
    // only the later dialog.
    this.pendingDialogId = id;
    showDialog(id);
  }
  
  /** Dismisses the network state dialog currently on screen, if any. */
  void dismissPendingDialog()
  {
    if (this.pendingDialogId >= 0)
    {
      dismissDialog(this.pendingDialogId);
      this.pendingDialogId = -1;
    }
  }
  
  /**
   * Creates the banner once and keeps it until scrollExpanded clears adView. When ads are removed,
   * the layout is hidden.
   */
  private void updateAds()
  {
    if (!this.adsRemoved)
    {
      if (this.adView == null)
      {
        this.adView = new AdView(this, AdSize.BANNER, getString(R.string.AdMob));
        this.adsLayout.addView(this.adView);
        this.adView.loadAd(new AdRequest());
      }
    }
    else {
    	this.adsLayout.setVisibility(View.GONE);
    }
  }
  
  /**
   * Called from onResume. Receiver objects are created once and reused, and onPause unregisters
   * both.
   */
  private void registerReceivers()
  {
    if (this.songReceiver == null) {
      this.songReceiver = new SongChangeReceiver(this);
    }
    IntentFilter intentFilter = new IntentFilter("MusicServiceNewSong");
    registerReceiver(this.songReceiver, intentFilter);
    if (this.connectivityReceiver == null) {
      this.connectivityReceiver = new NetworkStateReceiver(this);
    }
    IntentFilter intentFilter2 = new IntentFilter();
    intentFilter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    registerReceiver(this.connectivityReceiver, intentFilter2);
  }
  
  /**
   * Does the same as tapping the cloud tab button: page 0, matching toggle states, and a collapsed
   * panel.
   */
  public final void showSinusoidTab()
  {
    pager.showPage(0);
    listTabButton.setChecked(false);
    sinusoidTabButton.setChecked(true);
    resetScroll();
  }
  
  
  protected final void playTag(String name)
  {
    // Offline shows the no-network panel. An open panel ignores the tap. Otherwise the tag is
    // looked up by name.
    if (!this.app.isOnline()) {
      showPendingDialog(7000);
    } else if (!this.expanded)
    {
      this.tagName = name;
      TagList tagList = tagStore;
      String tagValue = this.tagName;
      Tag match = null;
      // A null or empty list leaves match null, which ends in the "Invalid tag" toast. The
      // match ignores case, and the first match wins.
      if (tagList.tags != null && tagList.tags.size() > 0) {
        for (int i = 0; i < tagList.tags.size(); i++)
        {
          Tag tag = (Tag)tagList.tags.get(i);
          if (tag.value.equalsIgnoreCase(tagValue))
          {
            match = (Tag)tagList.tags.get(i);
            break;
          }
        }
      }
      selectedTag = match;
      if (selectedTag != null)
      {
        // Marks the screen hidden before Player is started and this activity finishes.
        visible = false;
        showLoadingDialog();
        app.setTag(selectedTag);
        Intent intent = new Intent(getApplicationContext(), Player.class);
        intent.putExtra("TYPE", "NEW_PLAYLIST");
        startActivity(intent);
        finish();
      }
      else
      {
        Toast.makeText(getApplicationContext(), "Invalid tag", Toast.LENGTH_SHORT).show();
      }
    }
  }
  
  
  public final void showLoadingDialog()
  {
    if (!this.loadingShown)
    {
      showDialog(9999);
      this.loadingShown = true;
    }
  }
  
  
  public final void showToast(String toastText)
  {
    Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
  }
  
  public final void dismissLoadingDialog()
  {
    if (this.loadingShown)
    {
      dismissDialog(9999);
      this.loadingShown = false;
    }
  }
  
  /**
   * Scrolls the panel back to the top and runs the collapse steps with id -1, which selects no tab
   * and leaves both tab buttons unchecked.
   */
  public final void resetScroll()
  {
    this.scrollView.scrollTo(0);
    scrollCollapsed(-1);
  }
  
  protected final void openRemoveAds()
  {
    startActivity(new Intent(getApplicationContext(), RemoveAds.class));
  }
  
  
/**
 * Opens this app's store page by building a market URI from the application's package name.
 */
public final void openMarketPage()
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("market://details?id=" + getApplication().getPackageName()));
    startActivity(intent);
  }
  
 
  /**
   * Results arrive in two steps. Request code 1 carries an image Uri, which is sent on to a crop
   * activity. RC_CROP_IMAGE carries the cropped bitmap, which is saved and uploaded as the avatar.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode)
    {
    case 1: 
      if (resultCode == RESULT_OK)
      {
        Uri imgUri = data.getData();
        final ArrayList cropOptions = new ArrayList();
        
        // Asks for a 1:1 crop scaled to the avatar size, with the bitmap returned in the result
        // extras as return-data. With no crop app, a toast appears and nothing else happens.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setType("image/*");
        
        List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(cropIntent, 0);
        int cropAppsCount = resolveInfoList.size();
        if (cropAppsCount == 0)
        {
          Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
          break;
        }
        cropIntent.setData(imgUri);
        cropIntent.putExtra("outputX", RgbValues.avatarWidth);
        cropIntent.putExtra("outputY", RgbValues.avatarHeight);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", true);
        
        // One crop app is launched directly by its component. With several, each becomes a list
        // item with its own copy of the crop intent, and the user picks one from a dialog.
        if (cropAppsCount == 1)
        {
          Intent i = new Intent(cropIntent);
          ResolveInfo res = resolveInfoList.get(0);
          
          i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
          
          startActivityForResult(i, RC_CROP_IMAGE);
        }
        else
        {
          for (ResolveInfo res : resolveInfoList)
          {
            ListItem item = new ListItem();
            item.label = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
            item.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
            
            item.intent = new Intent(cropIntent);
            item.intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            
            cropOptions.add(item);
          }
          CropItemAdapter adapter = new CropItemAdapter(getApplicationContext(), cropOptions);
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle("Choose Crop App");
          builder.setAdapter(adapter, new CropItemClickListener(this, cropOptions));
          builder.setOnCancelListener(new CropChooserCancelListener(this));
          AlertDialog alert = builder.create();
          alert.show();
        }
      }
      else
      {
        Toast.makeText(getApplicationContext(), "An error has occurred.", Toast.LENGTH_SHORT).show();
      }
      break;
    case RC_CROP_IMAGE: 
      if (resultCode == RESULT_OK)
      {
    	showLoadingDialog();
        Bundle extras = data.getExtras();
        if (extras != null)
        {
          // The crop result's return-data extra puts the bitmap under "data".
          Bitmap photo = (Bitmap)extras.getParcelable("data");
          
          // Reuses one cache file name. Any earlier file is deleted first, so each upload reads
          // only the newest JPEG.
          File file = new File(getCacheDir(), "stereomood_temp_avatar.jpg");
          try
          {
            if (file.exists()) {
              file.delete();
            }
            file.createNewFile();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compresses to JPEG at the avatar quality, writes the bytes to the cache file, then
            // reopens that file as the stream the upload task reads.
            photo.compress(Bitmap.CompressFormat.JPEG, RgbValues.avatarQuality, bytes);
            
            FileOutputStream fo = new FileOutputStream(file);
            try { fo.write(bytes.toByteArray()); } finally { fo.close(); }
            
            FileInputStream fileInputStream = new FileInputStream(file);
            AvatarUploadTask avatarUploadTask = new AvatarUploadTask(ApiHolder.songSource, fileInputStream, new ProfileRefreshHandler(this));
            
            avatarUploadTask.execute(new String[] { file.getName() });
          } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not upload avatar", Toast.LENGTH_SHORT).show();
          }
        }
        // Runs right after the upload task is started, whether or not extras were present.
        dismissLoadingDialog();
      }
      else {
        Toast.makeText(getApplicationContext(), "An error has occurred.", Toast.LENGTH_SHORT).show();
      }
      break;
    }
  }
  
  /**
   * Overrides the back key with an empty body, so pressing back on this screen does nothing.
   */
  public void onBackPressed() {}
  
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.btn_remove_ads: 
      showDialog(1);
      break;
    case R.id.btn_about: 
      aboutIntent = new Intent(v.getContext(), AboutActivity.class);
      startActivity(aboutIntent);
      break;
    // A tap has already toggled the button. While the cloud is paused, the toggles are set back to
    // the cloud tab and the list page is not shown.
    case R.id.elenco: 
      if (!tagCloud.isPaused)
      {
        pager.showPage(1);
        sinusoidTabButton.setChecked(false);
        listTabButton.setChecked(true);
        resetScroll();
      }
      else
      {
        sinusoidTabButton.setChecked(true);
        listTabButton.setChecked(false);
      }
      break;
    case R.id.btn_sinusoide: 
      pager.showPage(0);
      listTabButton.setChecked(false);
      sinusoidTabButton.setChecked(true);
      resetScroll();
    }
  }
  

  /**
   * Sets up the screen. The session is checked before any view is bound.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tags);
    showLoadingDialog();
    this.app = ((StereoApplication)getApplication());
    // No Player is in front of Tags, so the music service moves on to the next song by itself.
    this.app.setBusy(true);
    
    // With no session, the user is logged out, the music service is stopped and the start screen
    // opens. This activity then finishes and setup stops here.
    if (ApiHolder.session == null)
    {
      showToast(getString(R.string.session_expired));
      StereoApplication.logout();
      stopService(new Intent(this, MusicService.class));
      startActivity(new Intent(this, StereoMoodAndroidActivity.class));
      finish();
      return;
    }
    this.adsRemoved = ApiHolder.session.isAdFree();
    this.scrollView = ((MTDScrollView)findViewById(R.id.mtd_scrollview_tags));
    this.tagCloud = new TagCloud(this);
    this.profileTabButton = ((ToggleButton)findViewById(R.id.btn_tab_profilo));
    this.settingsTabButton = ((ToggleButton)findViewById(R.id.btn_tab_settings));
    this.aboutButton = ((ImageButton)findViewById(R.id.btn_about));
    this.removeAdsButton = ((ImageButton)findViewById(R.id.btn_remove_ads));
    this.listTabButton = ((ToggleButton)findViewById(R.id.elenco));
    this.sinusoidTabButton = ((ToggleButton)findViewById(R.id.btn_sinusoide));
    this.aboutButton.setOnClickListener(this);
    this.removeAdsButton.setOnClickListener(this);
    this.listTabButton.setOnClickListener(this);
    this.sinusoidTabButton.setOnClickListener(this);
    this.sinusoidTabButton.setChecked(true);
    this.tabSwitcher = new TabHolder(this, (ViewFlipper)findViewById(R.id.view_flipper_tags));
    this.pager = new PageFlipper((ViewFlipper)findViewById(R.id.flipper_tags), 2);
    this.profileController = new ProfileController(this);
    
    ((MTDScrollView)findViewById(R.id.mtd_scrollview_tags)).setScrollListener(this);
    this.tagsList = ((ListView)findViewById(R.id.list_tags));
    
    // The donate dialog takes precedence, so at most one of the two appears per creation.
    if (ApiHolder.session.shouldShowDonateDialog()) 
    	showDialog(1);
    else if (ApiHolder.session.shouldShowRateDialog()) 
    	showDialog(2);
    
    ApiHolder.session.tagsVisited = true;
    // adsLayout must be bound before updateAds, which adds the banner to it or hides it.
    this.adsLayout = ((LinearLayout)findViewById(R.id.adsLayout));
    updateAds();
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.generic, menu);
    return true;
  }
  
  /**
   * position indexes the tags list, and that tag's value is passed to playTag as its name.
   */
  public void onItemClick(AdapterView adapterView, View view, int position, long id)
  {
    playTag(((Tag)tags.get(position)).value);
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean retVal = true;
    switch (item.getItemId())
    {
    // Relaunches the start screen with CLEAR_TOP, which clears the activities above it, and passes
    // the CLOSE_APPLICATION extra.
    case R.id.menu_exit: 
      Intent relaunch = new Intent(getBaseContext(), StereoMoodAndroidActivity.class);
      relaunch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      relaunch.putExtra("CLOSE_APPLICATION", true);
      startActivity(relaunch);
      finish();
      break;
    default: 
      retVal = super.onOptionsItemSelected(item);
    }
    return retVal;
  }
  
  /**
   * Reverses onResume: the marquee stops and both receivers are unregistered.
   */
  protected void onPause()
  {
    super.onPause();
    tagCloud.stopMarquee();
    
    this.app.setBusy(true);
    try
    {
      if (this.songReceiver != null) {
        unregisterReceiver(this.songReceiver);
      }
      if (this.connectivityReceiver != null) {
        unregisterReceiver(this.connectivityReceiver);
      }
    }
    catch (Exception e) {}
    this.visible = false;
  }
  
  protected void onRestart()
  {
    tagCloud.resumeMarquee();
    super.onRestart();
    this.visible = true;
  }
  
  /**
   * Registers the receivers and refreshes the now-playing display on each return to the
   * foreground. onPause undoes the registration.
   */
  protected void onResume()
  {
    registerReceivers();
    tagCloud.updateNowPlaying();
    tagCloud.resumeMarquee();
    this.visible = true;
    super.onResume();
  }
  
  protected void onStart()
  {
    super.onStart();
    FlurryAgent.onStartSession(getApplicationContext(), "YOUR_FLURRY_API_KEY");
    FlurryAgent.onPageView();
    this.visible = true;
  }
  
  protected void onStop()
  {
    super.onStop();
    FlurryAgent.onEndSession(getApplicationContext());
    this.visible = false;
  }
  
  /**
   * Rebuilds the banner, because scrollExpanded cleared adView, then leaves profile edit mode and
   * restarts the marquee. selectTab may flip the tab flipper, but both tab buttons end unchecked
   * and both triangle markers end hidden, whatever the id.
   */
  public void scrollCollapsed(int id)
  {
    if (!this.adsRemoved) {
      updateAds();
    }
    this.profileController.exitEditMode();
    this.expanded = false;
    tagCloud.resumeMarquee();
    this.profileTabButton.setChecked(false);
    this.settingsTabButton.setChecked(false);
    selectTab(id);
    this.tabSwitcher.profileTriangle.setVisibility(View.INVISIBLE);
    this.tabSwitcher.settingsTriangle.setVisibility(View.INVISIBLE);
  }
  
  /**
   * When ads are shown, the banner is torn down and adView set to null, so updateAds creates a new
   * one on collapse. Switching the handle of an open panel calls this again with no banner.
   */
  public void scrollExpanded(int id)
  {
    if (this.adView != null)
    {
      this.adView.destroy();
      this.adsLayout.removeAllViews();
      this.adsLayout.setPadding(0, 0, 0, 50);
      this.adView = null;
    }
    this.tagCloud.stopMarquee();
    this.expanded = true;
    selectTab(id);
  }
}
