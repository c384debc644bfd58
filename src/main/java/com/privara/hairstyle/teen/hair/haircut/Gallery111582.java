/*
 * Shows a grid of thumbnails loaded from app assets; tapping one opens a preview activity at that
 * index, and long-pressing offers "set as wallpaper" and "share" in a context menu. onCreate sizes
 * square cells from the display, builds the layout manager and PhotoAdapter, and registers a
 * wallpaper-changed receiver that onDestroy unregisters. The wallpaper path runs
 * onContextItemSelected → storage-permission check → setPhotoAs, directly or via
 * onRequestPermissionsResult, with selectedPosition carrying the position across that asynchronous
 * request. setPhotoAs copies the asset into the public Pictures folder, finds or inserts its
 * MediaStore row and offers an attach-data chooser, falling back to WallpaperManager.
 * wallpaperPending is shared with WallpaperReceiver so the success toast follows only a direct
 * WallpaperManager call.
 */
package com.privara.hairstyle.teen.hair.haircut;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery111582 extends AndromoActivity {
    /**
     * Static, so every instance of this activity shares one helper; only isParentReachable uses
     * it.
     */
    private static ParentHelper helper = new ParentHelper();
    
    /**
     * Read once per instance; gates both the wallpaper context-menu entry and every branch of
     * setPhotoAs.
     */
    private boolean canSetWallpaper = !WallpaperSupport.isDisabled();
    private boolean canShare = true;
    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared by the receiver or
     * on failure, so the success toast appears once and only for that change.
     */
    private boolean wallpaperPending = false;

    /**
     * Kept in a final field so the same instance passed to registerReceiver in onCreate is the one
     * passed to unregisterReceiver in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recycler;
    PhotoAdapter adapter;

    /**
     * -1 is the "not loaded yet" sentinel that onCreate checks before asking ThemeStore.
     */
    int customWindowColor = -1;
    private int previousPosition = -1;

    /**
     * Both values are computed in onCreate before the adapter is attached; ThumbnailHolder reads
     * itemSize in its constructor, so holders built earlier would get 0.
     */
    private int itemSize = 0;
    private int columnCount = 0;
    private int layoutType = 1; // 0=LAYOUT_LINEAR,1=LAYOUT_GRID

    /**
     * Set to 2 before any request; onRequestPermissionsResult only acts on that same literal
     * value.
     */
    int storageRequestCode;
    /**
     * Holds the tapped position while the permission dialog is open, because the result callback
     * receives no position of its own.
     */
    private int selectedPosition;
    
    /**
     * Returns the full path of an asset file that matches the given position.
     */
    private String getAssetPath(final int position) {
        // Re-reads the photo_files array on each call; an empty entry yields an empty string,
        // which callers take to mean no asset. The position must lie inside the array, otherwise
        // indexing throws.
        String[] fileNames = getResources().getStringArray(R.array.Gallery111582_photo_files);
        return (!"".equals(fileNames[position]) ? "Gallery111582/gallery_694213_643516_111582/" + fileNames[position] : "");
    }

    private Uri copyAssetToPictures(int position, boolean wallpaper) {
        String path = getAssetPath(position);
        Uri uri = null;
        
        if (path != "") {
            uri = Uri.parse(path);
            
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                
                // Set the file type
                String fileType = fileName.substring(fileName.lastIndexOf("."));
                
                // Set file name
                if (wallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileType = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileType = ".jpg";
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileType = ".jpg";
                    fileName = "image";
                }
                
                File directory;
                
                // Both branches point to the same subfolder under the external Pictures directory;
                // the older branch builds the path by hand because the public-directory call is
                // unavailable there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Teen Boys Hairstyles");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Teen Boys Hairstyles");
                }
                
                // If the folder cannot be created, the FileOutputStream in copyStream throws, and
                // the method returns null through the catch below.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                
                String preferredDirectory = directory.getAbsolutePath();
                
                if (preferredDirectory != null) {
                    preferredDirectory = buildUniqueFileUri(preferredDirectory, fileName, fileType);
                }
                
                uri = null;
                File newFile = null;
                
                if (preferredDirectory != null) {
                    uri = Uri.parse(preferredDirectory);
                    
                    if (uri != null) {
                        newFile = new File(uri.getPath());
                    }
                }
                
                if (newFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, and this method returns null.
                        copyStream(getResources().getAssets().openFd(path), newFile);
                        // Asks the media scanner to index the new file; setPhotoAs queries
                        // MediaStore for it next and inserts the row itself when it is not there
                        // yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        uri = null;
                    }
                }
            }
        }
        
        return uri;
    }

    /**
     * Resolves name conflicts by appending a number to the end of the filename, e.g.
     * photo.jpg -> photo1.jpg -> photo2.jpg
     */
    private static String buildUniqueFileUri(String preferredDirectory, String fileName, String fileType) {
        String uniqueFileName = fileName + fileType;
        
        File fileTest = new File(preferredDirectory, uniqueFileName);
        
        for (int i = 1; fileTest.exists(); i++) {
            uniqueFileName = fileName + (i) + fileType;
            fileTest = new File(preferredDirectory, uniqueFileName);
        }
        
        return "file://" + preferredDirectory + File.separator + uniqueFileName;
    }

    /**
     * Binds thumbnails from the photo_index_files array, while the wallpaper and share actions
     * resolve the same adapter position through photo_files, so both arrays are indexed by one
     * position.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
    	private Context context;
    	private ImageLoader imageLoader = null;
    	
        /**
         * Each holder handles taps (open the preview) and long-press menus for the row it
         * currently shows.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
        	ImageView thumbnail = null;
        	
        	public ThumbnailHolder(View view) {
				super(view);
				view.setOnClickListener(this);
				// The context-menu listener is attached only when at least one menu action is
				// enabled, so long-press does nothing otherwise.
				if (canSetWallpaper || canShare) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces a square cell of the itemSize that onCreate computed from the display
					// width.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}

			@Override
			public final void onClick(View v) {
				// getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the holder is not
				// bound to an item.
				int index = getAdapterPosition();
				
				try {
					// The preview class is looked up by name; if it is absent, the exception is
					// swallowed and the tap has no effect.
					Class<?> activityClass = Class.forName("com.privara.hairstyle.teen.hair.haircut.Gallery111582_Content");
					Intent galleryPreviewIntent = new Intent(Gallery111582.this, activityClass);
					// CLEAR_TOP reuses an existing preview activity in the back stack instead of
					// stacking another copy.
					galleryPreviewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					galleryPreviewIntent.putExtra("index_position", index); // photos are zero-indexed
					ActivityLauncher.launch(Gallery111582.this, galleryPreviewIntent);
				} catch(ClassNotFoundException cnfe) {
					 
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int index = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (canSetWallpaper) {
					// Group 1 means wallpaper and group 3 means share; the item id carries the
					// adapter position, which onContextItemSelected reads back, with -1 sent to
					// the superclass.
					contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
                
				if (canShare) {
					contextMenu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}
        }
        
        /**
         * These field initialisers run before the constructor body and call the outer activity's
         * getResources, so the adapter must be built once the activity has resources, as in
         * onCreate.
         */
        int arrayResId = R.array.Gallery111582_photo_index_files;
        Resources resources = getResources();
        String[] fileNames;
        
        public PhotoAdapter(Context context) {
            fileNames = resources.getStringArray(arrayResId);
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
        }

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
	        return new ThumbnailHolder(view);
		}

		@Override
	    // Replace the contents of a view (by the RecyclerView's LayoutManager)
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			
			if (thumbnailHolder != null) {
				final ImageView imageViewReference = thumbnailHolder.thumbnail;
				
				if (imageViewReference != null) {
					String itemAssetPath;
					
					// Unlike getAssetPath, there is no empty-name check here; an empty entry
					// simply produces the folder path.
					itemAssetPath = "Gallery111582/gallery_694213_643516_111582/" + fileNames[position];
					
					// Image loading
		            final ImageTarget imageTarget = new ImageTarget(imageViewReference, itemAssetPath);
		            // The view is tagged with the path it should show; a synchronous hit below
		            // clears the tag at once.
		            imageViewReference.setTag(itemAssetPath);
		            
					// Only a non-null result is applied here; with null, the view keeps its
					// current drawable and the tag stays set.
					BitmapDrawable assetPhoto = imageLoader.load(itemAssetPath, imageTarget);
                    
                    if (assetPhoto != null) {
                    	imageViewReference.setImageDrawable(assetPhoto);
                    	imageViewReference.setTag(null);
                    }
				}
			}
	    }
		
	    @Override
	    public final int getItemCount() {
	    	// The item count comes from the index array, so it defines which positions can reach
	    	// the context menu.
	    	return fileNames.length;
	    }
    }

	@Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean handled = true;
        int position = menuItem.getItemId();
        
        // -1 arrives from a holder with no adapter position, so the event goes to the superclass
        // instead.
        if (position != -1) {
            switch (menuItem.getGroupId()) {
            	case 1:
                    // Set as wallpaper
                	if (canSetWallpaper) {
                        storageRequestCode = 2;
                        selectedPosition = position;
                        
                        if (ContextCompat.checkSelfPermission(Gallery111582.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                        	
                            // The rationale dialog's OK button requests the permission with
                            // storageRequestCode, read at click time; Cancel leaves the request
                            // unmade and nothing happens.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery111582.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch (which){
			                            	case DialogInterface.BUTTON_POSITIVE:
			                               	 	ActivityCompat.requestPermissions(Gallery111582.this,
			                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
			                                    storageRequestCode);
			                               	 	break;
			                            	case DialogInterface.BUTTON_NEGATIVE:
			                            		// Nothing.
			                                	break;
			                        	}
									}};
								
								AlertDialog.Builder builder = new AlertDialog.Builder(Gallery111582.this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, onClick).setNegativeButton(
                                        android.R.string.cancel, onClick).create().show();
                            } else {
                                ActivityCompat.requestPermissions(Gallery111582.this,
                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storageRequestCode);
                            }
                        } else {
                        	// Permission already held, so the wallpaper is set right away without
                        	// a round trip through onRequestPermissionsResult.
                        	setPhotoAs(selectedPosition);
                        }
                	}
                    break;
                // No menu entry uses group 2; it falls through as handled with no action.
                case 2:
                    break;
                case 3:
                    // Share
                	if (canShare) {
                        Intent intent = null;
                        
                        if (canShare) {
                            intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String path = getAssetPath(position);
                            
                            if (path != "") {
                                intent.putExtra(android.content.Intent.EXTRA_STREAM,
                                		Uri.parse("content://com.privara.hairstyle.teen.hair.haircut.provider.FileAssetProvider/" + path));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        } else {
                            intent = null;
                        }
                        
                        if (intent != null) {
                            startActivity(intent);
                        }
                	}
                    break;
                default:
                    // Any other group is left to the superclass, whose return value becomes the
                    // result.
                    handled = super.onContextItemSelected(menuItem);
                    break;
           }
        } else {
            handled = super.onContextItemSelected(menuItem);
        }
        
        return handled;
	}

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery111582_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false; // Don't handle custom window color for this activity
    }

    @Override
	public String[] getParentClassNamesArray() {
    	String[] parentClassesArray = getResources().getStringArray(R.array.activity_000_classes);
    	return parentClassesArray;
	}

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static helper with the "material" key.
        return helper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered on every create; the matching unregister is in onDestroy, so the receiver
        // lives as long as the activity.
        registerReceiver(wallpaperReceiver, intentFilter);
        
        // Only queries ThemeStore while the field still holds the -1 sentinel.
        if (customWindowColor == -1) {
        	customWindowColor = ThemeStore.getWindowColor(this);
        }
        
        setToolbarTitle(R.string.Gallery111582_activity_title);
        
        recycler = (RecyclerView) findViewById(R.id.recycler);
        
        if (recycler != null) {
            final WindowManager wm = (WindowManager) Gallery111582.this.getSystemService(WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // Example 1000x1800: itemSize = min(333, 600) = 333, columnCount = 1000/333 = 3, and
            // since 3 < 3.003 it becomes 4, giving itemSize = 1000/4 = 250. On 1080x1920, it stays
            // 3 columns of 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemSize;
            
            // Rounds the column count up when the width does not divide evenly, so cells shrink to
            // fill the width rather than leave a gap.
            if (columnCount < ((double) display.getWidth()) / itemSize) {
                columnCount++;
            }
            
            itemSize = display.getWidth() / columnCount;
        	
            recycler.setHasFixedSize(true); // All RecyclerView list items are the same size
            
            // use a linear or grid layout manager
            switch (layoutType) {
	            case 0:	{
	            	layoutManager = new LinearLayoutManager(this);
	            	break;
	            }
	            case 1: {
	            	layoutManager = new GridLayoutManager(this, columnCount);
	            	break;
	            }
	            default: {
	            	layoutManager = new LinearLayoutManager(this);
	            	break;
	            }
            }

            recycler.setLayoutManager(layoutManager);
            
            adapter = new PhotoAdapter(this);
            // Spacing decoration is added only for the grid layout, the one case where cells sit
            // side by side.
            if (layoutType == 1) {
            	recycler.addItemDecoration(new GridSpacingDecoration(this));
            }
            recycler.setAdapter(adapter);
        }

        // Ad
        
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The ad is loaded into the content ad container after the grid is set up.
        AdLoader.loadAd(Gallery111582.this, contentAdLayout);
    }

	@Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; skipping this would leak it past the
        // activity's life.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here; grantResults can be empty when the
        // request is cancelled, hence the length check before reading index 0.
        switch (requestCode) {
        	case 2:
        		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { 
                    // Permission granted.
                    setPhotoAs(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Tries, in order, a "set as" chooser on a MediaStore Uri of a copied file, then the
     * WallpaperFallback launcher, then a direct WallpaperManager stream; older platforms go
     * straight to the stream.
     */
    private void setPhotoAs(int position) {
		Uri uri = null;
        
		if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.isChooserForced()) {
                // Set as wallpaper 2.3+
            	if (canSetWallpaper) {
            		String path = getAssetPath(position);
            		
						if (path != "") {
							// canSetWallpaper is true here, so the copy is named "wallpaper" plus
							// the asset's extension; a null result ends the attempt with a failure
							// toast.
							Uri fileUri = copyAssetToPictures(position, canSetWallpaper);
							if (fileUri == null) {
								Toast.makeText(Gallery111582.this, R.string.failed_to_set_wallpaper,
										Toast.LENGTH_LONG).show();
								return;
							}
							
							File updatedFile = new File(fileUri.getPath());
							
							String filePath = updatedFile.getAbsolutePath();

							// Looks up the MediaStore row whose DATA column equals the copy's
							// absolute path, to get a content Uri other apps can open.
							Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
									new String[] { filePath }, null);

							if (cursor != null && cursor.moveToFirst()) {
								int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
								uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										String.valueOf(id));
							} else if (updatedFile.exists()) {
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DATA, filePath);
								uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							}
							if (cursor != null) {
								cursor.close();
							}
							
							if (uri != null) {
								// ATTACH_DATA with an image type lets the user pick an app to use
								// the picture as a wallpaper; NEW_TASK starts the chooser in its
								// own task.
								Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                intent.setDataAndType(uri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                Intent chooserIntent = Intent.createChooser(intent,
                                        getString(R.string.set_as_chooser_title));
                                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                
                                getActivityTitleForAnalytics();
								
								try {
                                    startActivity(chooserIntent);
                                } catch (ActivityNotFoundException anfe) {
                                    if (WallpaperFallback.hasFallback()) {
                                        WallpaperFallback.launchFallback(this);
                                    } else {
                                        try {
                                        	if (path != "") {
	                                            try {
	                                            	// Set before setStream so the WALLPAPER_CHANGED
	                                            	// broadcast that follows finds it true and shows the
	                                            	// success toast.
	                                            	wallpaperPending = true;
                                                    InputStream stream = getResources().getAssets().open(path);
	                                            	try {
	                                            		WallpaperManager.getInstance(Gallery111582.this).setStream(stream);
	                                            	} finally {
	                                            		stream.close();
	                                            	}
	                                            	
	                                            	getActivityTitleForAnalytics();
	                                            } catch (IOException ioe) {
	                                            	// Cleared on failure so a later, unrelated wallpaper
	                                            	// change does not trigger the success toast.
	                                            	wallpaperPending = false;
                                            		Toast.makeText(Gallery111582.this, R.string.failed_to_set_wallpaper,
                                                            Toast.LENGTH_LONG).show();
	                                            }
                                        	}
                                        } catch(NullPointerException npe) {
                                        }
                                    }
                                }
							}
                        }
                }
            } else {
                // Set as wallpaper < 2.3
            	String path = getAssetPath(position);
				if (path != "") {
					try {
                        // Same direct-stream approach as the fallback above, without copying the
                        // asset to storage first.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(path);
						try {
							WallpaperManager.getInstance(Gallery111582.this).setStream(stream);
						} finally {
							stream.close();
						}
						
						getActivityTitleForAnalytics();
					} catch (IOException ioe) {
                        wallpaperPending = false;
						Toast.makeText(Gallery111582.this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
    }

    // Receiver to provide success feedback to user upon wallpaper change.
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Fires for any wallpaper change while the activity is registered; the flag restricts
            // the toast to changes this activity started, and resetting it makes the toast show
            // once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /*
     * Copies an asset into the given file, logging and rethrowing any I/O error.
     */
    private static void copyStream(AssetFileDescriptor source, File dest) throws IOException {
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of stream; each chunk writes only the len bytes actually
            // read.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
               if (in != null) {
                  in.close();
               }
               if (out != null) {
                  out.close();
               }
            } catch (IOException e) {
               e.printStackTrace();
               throw e;
            }
        }
    }
}
