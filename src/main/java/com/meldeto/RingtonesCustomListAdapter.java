/*
 * Builds the rows of a ringtone list and binds them to views. The constructor finds sound files by
 * probing resources named sound1, sound2 and so on until one is missing. It then appends a "more
 * apps" row, inserts native-ad placeholder rows at the configured indexes, and renumbers every
 * item's positionInList. getView binds each row as an ad row (loaded native ad, else house ad,
 * else hidden) or as a ringtone or more-apps row, whose highlight follows the shared
 * MediaPlayerState. Clicks and the first row's measured size go to RingtoneCustomAdapterInterface,
 * which ad rows and the size callback use without a null check, so it must be set before the list
 * is shown.
 */
package com.meldeto;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.entrydata.EntryData;
import com.helper.nativeads.HouseAds.HouseAdItem;
import com.helper.nativeads.HouseAds.HouseAdsManager;
import com.helper.nativeads.NativeAdsManager;
import com.helper.nativeads.NativeAdsModel;
import com.helper.util.Utils;
import com.dalridex.classes.MediaPlayerClass;
import com.dalridex.classes.R;

import java.util.ArrayList;

public class RingtonesCustomListAdapter extends BaseAdapter {

    /**
     * Holds ringtone rows, the more-apps row and ad placeholders in display order; after
     * construction each item's positionInList equals its index here.
     */
    ArrayList<RingtoneItem> listOfRingtoneItems;
    /**
     * Makes sure only the first inflated row posts the size callback.
     */
    private boolean initalWidthHeightRequestStarted=false;
    Context context;
    /**
     * Overwritten on every getView call with the item being bound; it holds no state between
     * calls.
     */
    RingtoneItem currentItemForAdapter;
    /**
     * Read by getView to decide which row is highlighted; callers change it through
     * getMediaPlayerState and must refresh the list to see the change.
     */
    MediaPlayerState mediaPlayerState;
    RingtoneCustomAdapterInterface ringtoneCustomAdapterInterface;


    public RingtonesCustomListAdapter(Context context) {
        this.context=context;
        mediaPlayerState=new MediaPlayerState(false,0);


        // getting names for AllRingtones sorted in Array
        String ringtoneNames[] = context.getResources().getStringArray(R.array.sound_names);

        // creating list for certain ringtones media files
        listOfRingtoneItems =new ArrayList<RingtoneItem>();

        // request the ids for the all ringtones sounds, images and add them all to the list of AllRingtones
        boolean endWhileLoop=false;
        // Zero-based index into ringtoneNames, one less than the resource suffix: index 0 looks up
        // sound1, widget_normal_1 and widget_pressed_1.
        int idIterator=0;
        while (!endWhileLoop) {

            //creating strings for searching for resources on ids
            String soundResourceName="sound"+Integer.toString(idIterator + 1);
            String imageNotActiveResourceName="widget_normal_"+Integer.toString(idIterator + 1);
            String imageActiveResourceName="widget_pressed_"+Integer.toString(idIterator+1);

            //requesting ids from resources
            int soundResID = context.getResources().getIdentifier(soundResourceName, "raw", context.getPackageName());
            // Image ids can be 0 when a drawable is missing; only a missing sound ends the scan.
            int imageNotActive = context.getResources().getIdentifier(imageNotActiveResourceName, "drawable", context.getPackageName());
            int imageActive = context.getResources().getIdentifier(imageActiveResourceName, "drawable", context.getPackageName());

            // if sound file does not exist it means it is the end of sound files and loop should end
            if (soundResID == 0) {
                endWhileLoop = true;
            }else {
                //otherwise creating AllRingtones element and adding it to the list
                Log.i("test_iter", "prolazi za poziciju: " + Integer.toString(idIterator));
                // Each file's duration is read here, once, while the adapter is constructed.
                RingtoneItem ringtoneItem = new RingtoneItemBuilder()
                                .setRingtoneName(ringtoneNames[idIterator])
                                .setSoundFileR_ID(soundResID)
                                .setRingtoneNotActiveFileID(imageNotActive)
                                .setRingtoneActiveFileID(imageActive)
                                .setRingtoneDuration(Utils.ReturnMp3Durration(context,soundResID))
                                .setRingtonePositionInList(idIterator)
                                .setRingtoneNumLabel(idIterator)
                                .createRingtoneItem();

                // checkIfItemIsPremium returns false for every index, so no row gets the premium
                // type.
                if(checkIfItemIsPremium(idIterator)) ringtoneItem.setItemType(RingtoneItem.ItemType.PremiumRingtone);
                listOfRingtoneItems.add(ringtoneItem);

                idIterator++;
            }
        }

        //Add More Apps AllRingtones ELement To List
        RingtoneItem moreApppsRingtoneItem = new RingtoneItemBuilder()
                .setRingtoneName(context.getString(R.string.moreapps))
                .setRingtonePositionInList(listOfRingtoneItems.size())
                .setRingtoneNumLabel(listOfRingtoneItems.size())
                .setItemType(RingtoneItem.ItemType.MoreApps)
                .setRingtoneActiveFileID(R.mipmap.ic_launcher)
                .setRingtoneNotActiveFileID(R.mipmap.ic_launcher)
                .createRingtoneItem();
        // The more-apps row follows the ringtones, and its position and label equal the ringtone
        // count, for example 3 when three sounds were found.
        listOfRingtoneItems.add(moreApppsRingtoneItem);

        //Adding Native Ads Items individual Positions To List
        for(int positionOfNativeAd:EntryData.nativeAdsPositionsInList)
        {
            Log.i("test_za_ucitane","Prolazi ovdeeeeeeeeeee ---> 0");
            RingtoneItem nativeAdsElement = new RingtoneItemBuilder()
                    .setRingtonePositionInList(positionOfNativeAd)
                    .setItemType(RingtoneItem.ItemType.NativeAdItemType)
                    .createRingtoneItem();

            // add(index, item) shifts later items right, so each configured position counts
            // against the list as changed by earlier inserts. With four items and ads at 2 and
            // then 4, the first insert makes five, and the second lands at index 4, pushing the
            // more-apps row to 5. A position past the current size throws
            // IndexOutOfBoundsException.
            listOfRingtoneItems.add(positionOfNativeAd,nativeAdsElement);
        }

        //Setting positionInList Field For All Ringtones Items
        for(int j=0;j<listOfRingtoneItems.size();j++)
        {
            // Inserts have shifted indexes, so every item's positionInList is rewritten to its
            // final index.
            listOfRingtoneItems.get(j).setPositionInList(j);
        }
    }

    /**
     * Returns the adapter's own state object, so changes made by the caller affect the next
     * getView.
     */
    public MediaPlayerState getMediaPlayerState() {
        return mediaPlayerState;
    }

    public void setRingtoneCustomAdapterInterface(RingtoneCustomAdapterInterface ringtoneCustomAdapterInterface) {
        this.ringtoneCustomAdapterInterface = ringtoneCustomAdapterInterface;
    }

    /**
     * Always returns false whatever the index.
     */
    private boolean checkIfItemIsPremium(int indexForCheck){

        boolean isPremum=false;

        return isPremum;
    }

    // All vieholder empty class handler
    private static class ItemHolder{
        /**
         * The views of one row, looked up once at inflation and stored as the row view's tag so
         * recycled rows skip findViewById.
         */
        public View contentWrapper;
        public TextView ringtoneNameTV;
        public TextView durattionOfRingtone;
        public ImageView ringtoneItemNumberBg_Active;
        public RelativeLayout nativeAdWrapper;
        public RelativeLayout ringtoneContentWrapper;


        }


   @Override
    public int getCount() {
        // The count includes the ad placeholders and the more-apps row.
        return listOfRingtoneItems.size();
    }

    /**
     * Returns the row's name rather than the item itself.
     */
    public String getItem(int position) {
        return listOfRingtoneItems.get(position).getRingtoneName();
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * Binds one row, reusing convertView when given. Click listeners are attached again on every
     * bind so that they capture the current position. Both content and ad visibility are set on
     * every path because a recycled view may last have shown the other kind of row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // declared holder for fast return use of view, inner class
        ItemHolder itemHolder;


        // if view is null do all one time procedure for ringtonelist creation
        if (convertView == null) {

            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.ringone_item, parent, false);


            // post defers the call until the view has been laid out, so getWidth and getHeight
            // return measured sizes rather than 0.
            if(!initalWidthHeightRequestStarted)
            {
                final View convViewFinal=convertView;
                convertView.post(new Runnable() {
                    @Override
                    public void run() {
                        ringtoneCustomAdapterInterface.ItemHeightWidthCalculated(convViewFinal.getWidth(),convViewFinal.getHeight());
                    }
                });
                initalWidthHeightRequestStarted=true;
            }


            // initialize ItemHolder and find the views of the list item
            itemHolder = new ItemHolder();
            itemHolder.ringtoneNameTV = ((TextView) convertView.findViewById(R.id.content));
            itemHolder.durattionOfRingtone = (TextView) convertView.findViewById(R.id.durration);
            itemHolder.ringtoneItemNumberBg_Active = (ImageView) convertView.findViewById(R.id.ringtoneItemNumberBg_Active);
            itemHolder.contentWrapper=convertView.findViewById(R.id.content_wrapper);
            itemHolder.nativeAdWrapper = (RelativeLayout)convertView.findViewById(R.id.native_ad_wrapper);
            itemHolder.ringtoneContentWrapper = (RelativeLayout) convertView.findViewById(R.id.ringtone_content_wrap);

            // call this setTag(holder) so we can re-use this layout
            convertView.setTag(itemHolder);

        } else {
            // A recycled view already carries the holder set when it was inflated.
            itemHolder = (ItemHolder) convertView.getTag();
        }

        //setting on click listener for list elements on row of list
        final int positionFinal=position;
        // The listener looks the item up when the click happens, using the position captured at
        // bind time.
        itemHolder.ringtoneContentWrapper.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ringtoneCustomAdapterInterface != null) {
                            // false reports a click on the whole row; the play button handler
                            // below passes true.
                            ringtoneCustomAdapterInterface.RingtonesAdapterElementClicked(listOfRingtoneItems.get(positionFinal), false, positionFinal);
                        }
                    }
                });

        //setting on click listener for play list elements on row of list
        convertView.findViewById(R.id.play_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       if (ringtoneCustomAdapterInterface != null) {
                            ringtoneCustomAdapterInterface.RingtonesAdapterElementClicked(listOfRingtoneItems.get(positionFinal), true, positionFinal);
                                    }
                        }
                   });


        // request ringtone item on position in list
        currentItemForAdapter = listOfRingtoneItems.get(position);


        // Ad rows hide the ringtone content and fill the ad wrapper: a loaded native ad first, a
        // house ad next, and an empty hidden wrapper if neither exists.
        if(currentItemForAdapter.getItemType()== RingtoneItem.ItemType.NativeAdItemType) {

            itemHolder.ringtoneContentWrapper.setVisibility(View.GONE);
            Log.i("test_za_ucitane","Prolazi ovdeeeeeee 11111");


            // The list index is the ad position, because the ad was inserted at that index and
            // positions were renumbered to match.
            if(ringtoneCustomAdapterInterface.ReturnNativeAdsManager().isNativeAdForPositionLoaded(position)) {

                InsertNativeInstallAdInView(position, itemHolder.nativeAdWrapper);
                itemHolder.nativeAdWrapper.setVisibility(View.VISIBLE);

            }else {

                HouseAdItem tempHouseAdItem = ringtoneCustomAdapterInterface.ReturnHouseAdmanager().ReturnHouseAdItemForPosition(position);

                if(tempHouseAdItem!=null) {
                    InsertHouseAd(tempHouseAdItem, itemHolder.nativeAdWrapper);
                    itemHolder.nativeAdWrapper.setVisibility(View.VISIBLE);
                }else  {

                    itemHolder.nativeAdWrapper.setVisibility(View.GONE);
                }
            }


        }else{
            // Ringtone and more-apps rows show the content and hide any ad a recycled view may
            // still hold.
            itemHolder.ringtoneContentWrapper.setVisibility(View.VISIBLE);
            itemHolder.nativeAdWrapper.setVisibility(View.GONE);



            itemHolder.ringtoneNameTV.setText(currentItemForAdapter.getRingtoneName());
            itemHolder.durattionOfRingtone.setVisibility(View.VISIBLE);

            // The more-apps row hides the duration, shows its launcher icon with the inactive
            // background and clears any progress left by a recycled row.
            if(currentItemForAdapter.getItemType()== RingtoneItem.ItemType.MoreApps)
            {
                itemHolder.durattionOfRingtone.setVisibility(View.GONE);
                itemHolder.ringtoneItemNumberBg_Active.setImageResource(currentItemForAdapter.getRingtoneNotActiveFileR_ID());
                itemHolder.ringtoneContentWrapper.setBackgroundResource(R.color.songItemNotActiveColor);
                MediaPlayerClass.ResetProgressBar(convertView);

            }else {

                itemHolder.durattionOfRingtone.setText(currentItemForAdapter.getRingtoneDuration());


                // A row is highlighted only while the player is active and the active sound id
                // equals this row's sound id.
                if (mediaPlayerState.isPlayerActive() && (mediaPlayerState.getActivesoundFileR_ID() == currentItemForAdapter.getSoundFileR_ID())) {
                    // if is media player active with this sound file do the proper thing
                    itemHolder.ringtoneItemNumberBg_Active.setImageResource(currentItemForAdapter.getRingtoneActiveFileR_ID());
                    // The duration text is also stored as the tag of the duration view.
                    itemHolder.durattionOfRingtone.setTag(currentItemForAdapter.getRingtoneDuration());
                    itemHolder.ringtoneContentWrapper.setBackgroundResource(R.color.songItemActiveColor);
                    MediaPlayerClass.SetProgressBarOfView(convertView);

                } else {
                    // media player is not playing this sound file, reset progress bar
                    itemHolder.ringtoneItemNumberBg_Active.setImageResource(currentItemForAdapter.getRingtoneNotActiveFileR_ID());
                    itemHolder.ringtoneContentWrapper.setBackgroundResource(R.color.songItemNotActiveColor);
                    // Clears progress that a recycled view may carry from another row.
                    MediaPlayerClass.ResetProgressBar(convertView);
                }

            }
        }

        return convertView;
    }

   public int returnIndexInList(int sound_R_ID)
   {
       // Returns -1 when no item has this sound id. The loop does not stop early, so if ids repeat
       // the last match wins.
       int foundIndex=-1;

       for(int i=0;i<listOfRingtoneItems.size();i++)
       {
           if(listOfRingtoneItems.get(i).getSoundFileR_ID()==sound_R_ID)
           {
               foundIndex=i;
           }
       }

       return foundIndex;
   }

    /**
     * A view can have only one parent, so the ad view is detached from its previous row before it
     * is added. A view with no parent makes getParent return null, and the resulting
     * NullPointerException is swallowed by the empty catch.
     */
    private void InsertNativeInstallAdInView(int position,ViewGroup viewGropuForInserting){

        // get install ad data for the position from arraylist
        NativeAdsModel nativeAdsModel = ringtoneCustomAdapterInterface.ReturnNativeAdsManager().returnNativeAdModelForPositionInList(position);

        // When the manager has no model for this position, the wrapper is left unchanged.
        if(nativeAdsModel!=null) {

            // load data in layout
            View nativeAdView = nativeAdsModel.returnViewForInflatingInAdapter();

            // delete element from last view
            try{
                ((ViewGroup)nativeAdView.getParent()).removeView(nativeAdView);

            }catch(Exception e){

            }

            // delete all elements from the element where you are filling
            try{ viewGropuForInserting.removeAllViews();

            }catch(Exception e){

            }

            //add view in view group for inserting
            viewGropuForInserting.addView(nativeAdView);
        }

    }

    private void InsertHouseAd(HouseAdItem houseAdItem, ViewGroup viewGropuForInserting){

        // The custom view is filled on first use; the detach and insert steps match the native-ad
        // path.
        View houseAdView=houseAdItem.getHouseAdCustomView();
        houseAdItem.IfNotPopulatedPopulateCustomView();

        // delete element from last view
        try{
            ((ViewGroup)houseAdView.getParent()).removeView(houseAdView);

        }catch(Exception e){

        }

        // delete all elements from the element where you are filling
        try{ viewGropuForInserting.removeAllViews();

        }catch(Exception e){

        }

        //add view in view group for inserting
        viewGropuForInserting.addView(houseAdView);

    }


    /**
     * Shared playback state: whether the player is active and which raw sound id it plays. It
     * starts inactive with id 0.
     */
    public static class MediaPlayerState{

        private boolean playerActive =false;
        private int activesoundFileR_ID =0;

        public MediaPlayerState(boolean playerActive, int activesoundFileR_ID)
        {
            this.playerActive =playerActive;
            this.activesoundFileR_ID =activesoundFileR_ID;
        }

        public boolean isPlayerActive() {
            return playerActive;
        }

        public int getActivesoundFileR_ID() {
            return activesoundFileR_ID;
        }

        public void setPlayerActive(boolean playerActive) {
            this.playerActive = playerActive;
        }

        public void setActivesoundFileR_ID(int activesoundFileR_ID) {
            this.activesoundFileR_ID = activesoundFileR_ID;
        }

    }

/**
 * Callbacks the host supplies: ad managers for ad rows, click events and the first row's measured
 * size.
 */
public interface RingtoneCustomAdapterInterface{

    NativeAdsManager ReturnNativeAdsManager();
    HouseAdsManager ReturnHouseAdmanager();

    /**
     * onlyPlayBtn is true for the play button and false for a click anywhere else on the row;
     * position is the index in the adapter's list.
     */
    void RingtonesAdapterElementClicked(RingtoneItem ringtoneItem, boolean onlyPlayBtn, int position);
    /**
     * Called once with the width and height, in pixels, of the first inflated row after its
     * layout.
     */
    void ItemHeightWidthCalculated(int width,int height);

}


}
