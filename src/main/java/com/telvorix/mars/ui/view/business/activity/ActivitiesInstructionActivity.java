/*
 * Lets the user edit an activity's instructions as an ordered list of text and image blocks. Each
 * block is a child view of the intrduction_root LinearLayout and carries view tags for its type,
 * position, string value and image size. onCreate loads the list from the start intent, or else
 * from a JSON draft in shared preferences that the user may resume or discard, and then either
 * rebuilds the views or prepares the single blank text field. Picked images come back through
 * onActivityResult, which diffs them against a snapshot taken when the picker opened and inserts
 * image-plus-text pairs after the focused field. getContent rebuilds mEditContent from the views
 * before it is compared or returned as the result.
 */
package com.telvorix.mars.ui.view.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.activity.InstructionEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.utils.BitmapUtil;
import com.telvorix.mars.utils.DialogUtil;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.io.File;
import java.util.ArrayList;

public class ActivitiesInstructionActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Key for the instruction list in both the start intent and the result intent.
     */
    public static final String PARCELABLE_ARRAYLIST_EXTRA_INSTRUCTION = "parcelable_arraylist_extra_instruction";
    /**
     * Working list of blocks; getContent clears it and refills it from the current child views.
     */
    private ArrayList<InstructionEntity> mEditContent = new ArrayList<>();
    private ArrayList<InstructionEntity> mSrcContent = new ArrayList<>();
    private  TextView mOk;
    /**
     * The mode picks the comparison rule in isContentChanged: TYPE_EDIT when content was loaded,
     * TYPE_CREATE when starting blank or after the draft is discarded.
     */
    private static final int TYPE_EDIT = 0;
    private static final int TYPE_CREATE = 1;
    /**
     * Starts as the layout's static text field; bindTextView replaces it with the text view built
     * for index 0, and several checks use it to decide whether OK is enabled.
     */
    private EditText mFirstText;
    private int mType;
    private View mAddImage;
    /**
     * Child index of the focused EditText, refreshed while the keyboard is shown; new images are
     * inserted right after it.
     */
    private int mCurrentPos = 0;
    /**
     * Snapshot of mSelectPath taken when the picker opens, so the next picker result can be diffed
     * into added and removed paths.
     */
    private ArrayList<String> mDistinctPath = new ArrayList<>();

    /**
     * A null list adds no extra, so onCreate falls back to the saved draft.
     */
    public static Intent getStartIntent(Context context,ArrayList<InstructionEntity> content){
        Intent it = new Intent(context, ActivitiesInstructionActivity.class);
        if(content != null){
            it.putParcelableArrayListExtra(PARCELABLE_ARRAYLIST_EXTRA_INSTRUCTION,content);
        }
        return it;
    }

    /**
     * Parses the string as a JSON array of InstructionEntity; if it is blank or fails to parse,
     * the intent carries no extra.
     */
    public static Intent getStartIntent(Context context,String content){
        Intent it = new Intent(context, ActivitiesInstructionActivity.class);
        if(content != null && content.trim().length() >0){
            try {
                ArrayList<InstructionEntity> result = (ArrayList<InstructionEntity>) JSON.parseArray(content, InstructionEntity.class);
                if(result != null ){
                    it.putParcelableArrayListExtra(PARCELABLE_ARRAYLIST_EXTRA_INSTRUCTION,result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intrduction_activities);
        // Resizing the window when the keyboard opens is what lets the global layout listener in
        // addIMEListener detect the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initHeader();
        Intent intent = getIntent();
        if(intent != null){
            // mSrcContent is a copy of the extra and is the baseline that isContentChanged
            // compares against.
            mEditContent = intent.getParcelableArrayListExtra(PARCELABLE_ARRAYLIST_EXTRA_INSTRUCTION);
            mSrcContent = mEditContent != null ? new ArrayList<InstructionEntity>(mEditContent) : null;
            if(mSrcContent != null){
                // Non-empty image paths from the loaded content go into mSelectPath, so the
                // OK-state checks and the next picker diff count images that are already present.
                for(int i = 0 ;i < mSrcContent.size(); i ++){
                    InstructionEntity sEntity = mSrcContent.get(i);
                    if(sEntity.getType() == InstructionEntity.TYPE_IMAGE && sEntity.getContent() != null && sEntity.getContent().length() > 0){
                        mSelectPath.add(sEntity.getContent());
                    }
                }
            }
        }
        // intentParam ends up true only when the intent supplied a non-empty list.
        boolean intentParam = true;
        if(mEditContent != null && mEditContent.size() > 0){
            intentParam = true;
        }else{
            intentParam = false;
        }
        if(!intentParam){
            // The draft lives under the same key that saveData writes and clearData removes. If it
            // is absent, blank or unparsable, both lists keep their earlier values and the code
            // below falls into create mode.
            String content = SharedPrefUtil.instance(this).getString("shared_pref_key_activity_instruction", "");
            if(content != null && content.trim().length() >0){
                try {
                    mEditContent = (ArrayList<InstructionEntity>) JSON.parseArray(content, InstructionEntity.class);
                    // Parsing twice gives the baseline its own list and entity objects, separate
                    // from the working list.
                    mSrcContent = (ArrayList<InstructionEntity>) JSON.parseArray(content, InstructionEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // No usable content from either source means create mode with fresh empty lists and only
        // the static text field.
        if( mEditContent == null || mEditContent.size() <= 0){
            mType = TYPE_CREATE;
            mEditContent = new ArrayList<>();
            mSrcContent =  new ArrayList<>();
            initCreateView();
        }else {
            mType = TYPE_EDIT;
            // Intent content is shown at once; draft content is shown only after the user confirms
            // in the dialog.
            if(intentParam){
                resumeEditView();
            }else {
                showResumeDialog();
            }
        }
        // OK starts enabled only when some content was loaded; in create mode both lists are
        // empty, so it stays disabled.
        updateFuctionStates(mEditContent.size() > 0 || mSrcContent.size() > 0);
        addIMEListener();
    }

    /**
     * Called right after the picker is launched and before its result arrives, so mDistinctPath
     * holds the selection as it was before the new pick.
     */
    private void recordCurrentPath(){
        if(mSelectPath != null){
            mDistinctPath.clear();
            mDistinctPath.addAll(mSelectPath);
        }
    }


    private void initHeader(){

        findViewById(R.id.action_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.text_title)).setText(R.string.activity_instruction);
        mOk = (TextView)findViewById(R.id.title_function);
        mOk.setText(R.string.sure);
        mOk.setVisibility(View.VISIBLE);
        // OK stays unclickable and grey until some content exists.
        mOk.setClickable(false);
        mOk.setTextColor(ContextCompat.getColor(this,R.color.secondary_unselected));
        mOk.setOnClickListener(this);

        mFirstText = (EditText)findViewById(R.id.instruction_txt);
        mFirstText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For the static field, both callbacks enable OK by this field's length alone and
                // ignore any images.
                updateFuctionStates(s.length() > 0? true:false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateFuctionStates(s.length() > 0? true:false);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Back and OK both call setActivityResult(false), so each returns RESULT_OK with the
        // current content.
        switch (v.getId()){
            case R.id.action_back:
                setActivityResult(false);
                break;
            case R.id.title_function:
                setActivityResult(false);
                break;
            case R.id.intr_add_image:
                defaultPickImage(false,DEFAULT_MAX_IMAGES);
                recordCurrentPath();
                break;
            default:
        }
    }

    /**
     * Stores the working list as a JSON array under the draft key, in the same format onCreate
     * parses.
     */
    private void saveData(){
        if(mEditContent != null){
            SharedPrefUtil.instance(this).putString("shared_pref_key_activity_instruction", JSONArray.toJSONString(mEditContent));
        }
    }

    private void clearData(){
        SharedPrefUtil.instance(this).removeKey("shared_pref_key_activity_instruction");
    }



    /**
     * Calls getContent first so the comparison sees what is on screen. In create mode, any block
     * with non-empty content counts as a change: a single empty text block gives false, one image
     * path gives true. In edit mode, differing sizes stay true, and equal sizes are compared
     * element by element through InstructionEntity.equals. If only one list is null the result is
     * true; if both are null it is false.
     */
    private boolean isContentChanged(){
        getContent();
        boolean isChanged = true;
        if(mEditContent != null && mSrcContent != null){
            if(mType == TYPE_CREATE){
                isChanged = false;
                for(InstructionEntity entity : mEditContent){
                    if(entity != null){
                        if(entity.getContent() != null && entity.getContent().length() > 0){
                            isChanged = true;
                            break;
                        }
                    }
                }
            }else {
                if(mEditContent.size() == mSrcContent.size()){
                    isChanged = !mEditContent.equals(mSrcContent);
                }
            }
        }else if(mEditContent == null && mSrcContent ==  null){
            isChanged = false;
        }
        return  isChanged;
    }

    /**
     * "Continue" rebuilds the views from the draft already loaded into mEditContent. "Give up"
     * deletes the stored draft, switches to create mode and prepares the blank text field.
     */
    private void showResumeDialog(){
        DialogUtil.ShowDialog(this, getString(R.string.activity_save_draft_recover_tips), null,
                getString(R.string.activity_save_draft_continue), null, getString(R.string.text_giveup),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        resumeEditView();
                    }
                }, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        clearData();
                        mType = TYPE_CREATE;
                        initCreateView();
                    }
                });
    }


    /**
     * getContent and delImageView read content_type from every child, so the static text field
     * needs the same tags as the views built by bindTextView.
     */
    private void initCreateView(){
        View txtView = findViewById(R.id.instruction_txt);
        txtView.setTag(R.id.content_int_position, 0);
        txtView.setTag(R.id.content_string_value, "");
        txtView.setTag(R.id.content_type, InstructionEntity.TYPE_TEXT);
        txtView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes every child, including the static text field, and builds one view per entity in list
     * order. Image entities with a blank path produce no view and are dropped, and entities of any
     * other type are skipped. The list index i becomes each view's position tag.
     */
    private void resumeEditView(){
        if(mEditContent != null && mEditContent.size() > 0){
            LinearLayout layout = (LinearLayout)findViewById(R.id.intrduction_root);
            layout.removeAllViews();
            for(int i = 0; i < mEditContent.size();i ++){
                InstructionEntity bEntity = mEditContent.get(i);
                if(bEntity != null){
                    if (InstructionEntity.TYPE_IMAGE == bEntity.getType()) {
                        View child = bindImageView(bEntity.getContent(), bEntity.getWidth(), bEntity.getHeight(), i);
                        if(child != null){
                            layout.addView(child);
                        }
                    }else if(InstructionEntity.TYPE_TEXT == bEntity.getType()){
                        View child = bindTextView(bEntity.getContent(), i);
                        layout.addView(child);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with changes returns the content and consumes the event; a back press
        // without changes goes to the default handling. Delete while the input method is active
        // may move focus backward.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(isContentChanged()){
                setActivityResult(false);
                return true;
            }
        }else{
            if(event.getKeyCode() == KeyEvent.KEYCODE_DEL){
                InputMethodManager imm =((InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE));
                if(imm.isActive()){
                    switchFocusedEditText();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the focused EditText is empty, focus moves to the nearest earlier EditText and skips
     * image views. Example: children [text0, image1, text2] with text2 empty and focused; image1
     * is skipped and text0 gets focus.
     */
    private  void switchFocusedEditText(){
        LinearLayout layout = (LinearLayout)findViewById(R.id.intrduction_root);
        View view = layout.findFocus();
        if(view instanceof EditText){
            EditText editText = (EditText)view;
            if(editText.getText().toString().length() == 0){
                int foucus = layout.indexOfChild(view);
                for(int i = foucus-1; i >=0 ;i --){
                    View child = layout.getChildAt(i);
                    if(child instanceof  EditText){
                        child.requestFocus();
                        break;
                    }
                }

            }
        }
    }

    /**
     * Rebuilds mEditContent from the views and sends it back under the same extra key with the
     * chosen result code, then closes the screen.
     */
    private void setActivityResult(boolean isCancel){
        getContent();
        Intent it = new Intent();
        it.putParcelableArrayListExtra(PARCELABLE_ARRAYLIST_EXTRA_INSTRUCTION, mEditContent);
        ActivitiesInstructionActivity.this.setResult(isCancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK, it);
        quitNoAnim();
    }


    //ImageSelectorActivity value
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    if (data != null) {
                        // The picker's result replaces mSelectPath entirely, so the diff below
                        // runs against the snapshot in mDistinctPath.
                        mSelectPath = data.getStringArrayListExtra("select_result");
                        if(mSelectPath != null && mSelectPath.size() > 0){
                            ArrayList<String> aList = new ArrayList<>();
                            for(String path : mSelectPath){
                                if(!mDistinctPath.contains(path)){
                                    aList.add(path);
                                }
                            }
                            // Example: snapshot [a, b] and result [b, c] give aList [c] and dList
                            // [a]; a's view is removed and c is inserted.
                            ArrayList<String> dList = new ArrayList<>();
                            for (String path : mDistinctPath){
                                if(!mSelectPath.contains(path)){
                                    dList.add(path);
                                }
                            }
                            LinearLayout layout = (LinearLayout)findViewById(R.id.intrduction_root);
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // Decoding with inJustDecodeBounds only fills outWidth and outHeight,
                            // without loading pixels.
                            opts.inJustDecodeBounds = true;
                            for(String path : dList){
                                delImageView(path,null);
                            }
                            // Each added image goes after the focused field and is followed by a
                            // new empty text block. With mCurrentPos 0 and two images, the first
                            // image lands at 1 with its text at 2, then pos becomes 2, so the
                            // second image lands at 3 with its text at 4.
                            int pos = mCurrentPos + 1;
                            for(int i = 0 ; i < aList.size();i ++){
                                String path = aList.get(i);
                                File f = new File(path);
                                if(f.exists()){
                                    BitmapFactory.decodeFile(path, opts);
                                }
                                View child = bindImageView(path,opts.outWidth,opts.outHeight,pos+i);
                                if(child != null){
                                    layout.addView(child,pos+i);
                                    View child2 = bindTextView("",pos+i);
                                    // text block goes right after its image
                                    layout.addView(child2,pos+i+1);
                                    pos = pos +1;
                                }
                            }
                            // OK is enabled if anything was added; otherwise it depends on whether
                            // mFirstText has text.
                            updateFuctionStates(aList.size() > 0 ? true:mFirstText.getText().length() > 0 ? true : false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns null for a blank path, and callers add nothing in that case. The tags store what
     * getContent later reads back into an entity.
     */
    private View bindImageView(final String path,int width,int height,int viewIndex){
        View child = null;
        if(path != null && path.trim().length() > 0){
            child = View.inflate(this, R.layout.view_instruction_image, null);
            child.setTag(R.id.content_int_position, viewIndex);
            child.setTag(R.id.content_string_value, path);
            child.setTag(R.id.content_image_w, width);
            child.setTag(R.id.content_image_h, height);
            child.setTag(R.id.content_type, InstructionEntity.TYPE_IMAGE);
            SimpleDraweeView imageView = (SimpleDraweeView)child.findViewById(R.id.instruction_image);
            // The default size comes from dimension resources. When the image size is known, the
            // code calls BitmapUtil.getSampleSize with this Point and then uses the Point's x and
            // y as the layout size.
            Point screen = new Point((int)getResources().getDimension(R.dimen.content_image_width),
                    (int)getResources().getDimension(R.dimen.content_image_height));
            FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(screen.x,screen.y);
            if(width > 0 && height > 0){
                BitmapUtil.getSampleSize(screen, width, height, (int)getResources().getDimension(R.dimen.content_image_width));
                parm.width = screen.x;
                parm.height = screen.y;
            }
            File f = new File(path);
            // An existing local file is loaded through a file Uri; any other path is passed to
            // ImageViewUtil as a string.
            if(f.exists()){
                ImageViewUtil.setImage(imageView, Uri.fromFile(f));
            }else{
                ImageViewUtil.setImage(imageView, path, true);
            }
            imageView.setLayoutParams(parm);
            final  View view = child;
            // The delete button removes the image by its path through delImageView.
            child.findViewById(R.id.instruction_image_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delImageView(path,view);
                }
            });
        }//end path
        return child;
    }

    /**
     * The view built for index 0 becomes mFirstText, so later OK-state checks read this field
     * instead of the removed static one.
     */
    private View bindTextView(String content, int viewIndex){
        View child = View.inflate(this, R.layout.view_instruction_text, null);
        EditText textview = (EditText)child.findViewById(R.id.instruction_txt);
        if(viewIndex == 0){
            mFirstText = textview;
        }
        textview.setText(content);
        textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // OK is enabled when this field has text or any image is selected.
                if(mSelectPath != null){
                    updateFuctionStates(!TextUtils.isEmpty(s) || (mSelectPath.size() > 0) ? true : false);
                }else{
                    updateFuctionStates(TextUtils.isEmpty(s) ? false : true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        child.setTag(R.id.content_int_position, viewIndex);
        child.setTag(R.id.content_string_value, content);
        child.setTag(R.id.content_type, InstructionEntity.TYPE_TEXT);
        return child;
    }

    /**
     * Sets the clickable state and the color of OK together, so its look always matches whether it
     * works.
     */
    private void updateFuctionStates(boolean isClickable){
        if(isClickable){
            mOk.setClickable(true);
            mOk.setTextColor(ContextCompat.getColor(this,R.color.secondary_selected_color));
        }else{
            mOk.setClickable(false);
            mOk.setTextColor(ContextCompat.getColor(this,R.color.secondary_unselected));
        }
    }

    /**
     * Removes the first image child whose path tag equals path and drops that path from
     * mSelectPath; the text block after it stays. OK is then enabled if images remain or
     * mFirstText has non-blank trimmed text.
     */
    private void delImageView(String path,View view){
        LinearLayout layout = (LinearLayout)findViewById(R.id.intrduction_root);
        for(int i = 0 ; i < layout.getChildCount(); i ++){
            View child = layout.getChildAt(i);
            int type = (Integer)child.getTag(R.id.content_type);
            if(InstructionEntity.TYPE_IMAGE == type){
                String eString = (String)child.getTag(R.id.content_string_value);
                if(eString != null && path != null){
                    if(eString.equals(path)){
                        if(mSelectPath != null && mSelectPath.size() > 0){
                            mSelectPath.remove(path);
                        }
                        layout.removeView(child);
                        break;
                    }
                }
            }
        }
        if(mSelectPath != null){
            updateFuctionStates(mSelectPath.size() > 0 || !TextUtils.isEmpty(mFirstText.getText().toString().trim()) ? true:false);
        }else{
            updateFuctionStates(TextUtils.isEmpty(mFirstText.getText().toString().trim()) ? false:true);
        }
    }


    /**
     * Every child must carry a content_type tag. Text children are read as EditText, and every
     * other child becomes an image entity with its path and any stored size. The list order
     * follows the child order.
     */
    private void getContent(){
        LinearLayout layout = (LinearLayout)findViewById(R.id.intrduction_root);
        mEditContent.clear();
        for(int i = 0 ; i < layout.getChildCount(); i ++){
            View child = layout.getChildAt(i);
            int type = (Integer)child.getTag(R.id.content_type);
            InstructionEntity content = null;
            if(InstructionEntity.TYPE_TEXT == type){
                EditText text = (EditText)child;
                content = new InstructionEntity(InstructionEntity.TYPE_TEXT);
                content.setContent(text.getText().toString());
            }else {
                content = new InstructionEntity((String)child.getTag(R.id.content_string_value), InstructionEntity.TYPE_IMAGE);
                Object w = child.getTag(R.id.content_image_w);
                if(w != null){
                    content.setWidth((Integer)w);
                }
                Object h = child.getTag(R.id.content_image_h);
                if(h != null){
                    content.setHeight((Integer) h);
                }
            }
            mEditContent.add(content);
        }
    }

    /**
     * The keyboard counts as open when the root view's height minus the visible frame's bottom is
     * more than 150 pixels; for example, 1920 minus 1100 gives 820. While it is open, the
     * add-image button is shown and mCurrentPos records the focused field; otherwise the button is
     * hidden.
     */
    private void addIMEListener(){
        mAddImage = findViewById(R.id.intr_add_image);
        final View root = findViewById(R.id.intrduction_roots);
        root.getViewTreeObserver().addOnGlobalLayoutListener( new  ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = root.getRootView().getHeight();
                if ( (screenHeight - r.bottom) > 150) {
                    mAddImage.setVisibility(View.VISIBLE);
                    mAddImage.setOnClickListener(ActivitiesInstructionActivity.this);
                    mCurrentPos = getCurrentFocusedEditText();
                } else {
                    mAddImage.setOnClickListener(ActivitiesInstructionActivity.this);
                    mAddImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns the child index of the focused EditText, or 0 when none has focus, so picked images
     * are then inserted at index 1.
     */
    private int getCurrentFocusedEditText(){
        LinearLayout layout = (LinearLayout)findViewById(R.id.intrduction_root);
        View view = layout.findFocus();
        if(view instanceof EditText){
            return layout.indexOfChild(view);
        }
        return 0;
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
