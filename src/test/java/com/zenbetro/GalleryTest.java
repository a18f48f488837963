/*
 * Walks the photo gallery from the menu through its album levels to a zoomed photo, then opens an
 * album kept in the database without a first fetch. The screen an album tap opens follows the
 * album's photo count: a count of 0 leads to another album level, and a positive count leads to
 * the photos or the zoom. Cells are read only after the grid is laid out, since the grid has no
 * child views before that.
 */
package com.zenbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.bean.PhotoBean;
import com.android.database.DatabaseHelper;
import com.android.fragments.PhotoGalleryFragmentThree;
import com.android.fragments.PhotoGalleryFragmentTwo;
import com.android.fragments.PhotogalleryZoomfragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The photo gallery, from the album levels down to a zoomed photo. */
public class GalleryTest extends AppHarness {

	@Test
	public void menuToAlbumsToPhotosToZoomedPhoto() throws Exception {
		launch();
		tap(R.id.menuButton);
		tap(R.id.menu_photo_gallery);
		GridView grid = waitForCells(2);
		assertEquals("Volunteer day", cellTitle(grid, 0));
		assertEquals("Campaign events", cellTitle(grid, 1));
		// The first level is marked fetched and both albums are stored; the second test sets the
		// same flag itself to skip the fetch.
		assertTrue(pref.isFirstLevelPhotoFetched());
		// Read through a new helper on the application, so this checks stored rows, not the
		// adapter.
		assertEquals(2, new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllGalleryPhotoBeans("1").size());

		// "Campaign events" holds sub-albums (photo count 0), so level two lists albums ...
		tapCell(grid, 1);
		assertTrue(content() instanceof PhotoGalleryFragmentTwo);
		grid = waitForCells(2);
		assertEquals("North district", cellTitle(grid, 1));
		// ... and, opened with count 0, goes one level deeper, where the album's photos are listed
		tapCell(grid, 1);
		assertTrue(content() instanceof PhotoGalleryFragmentThree);
		grid = waitForCells(3);
		assertEquals("Evening lights", cellTitle(grid, 0));
		// opened with count 3, a tap zooms the photo
		tapCell(grid, 0);
		assertTrue(content() instanceof PhotogalleryZoomfragment);
		assertEquals("Evening lights", ((TextView) view(R.id.img_des)).getText().toString());
		// The progress bar going away marks the end of the photo load, so the drawable is read
		// only after that.
		waitUntil("the zoomed photo", new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.progressBar).getVisibility() == View.GONE;
			}
		});
		Drawable photo = ((ImageView) view(R.id.zoomable_image_view)).getDrawable();
		assertTrue(photo instanceof BitmapDrawable);
		assertNotNull(((BitmapDrawable) photo).getBitmap());
	}

	@Test
	public void storedAlbumsOpenFromTheDatabaseAndAnEmptyAlbumToastsTheServersMessage() throws Exception {
		launch();
		// an album kept from an earlier visit; the server holds nothing under it
		PhotoBean album = new PhotoBean();
		album.setId("99");
		album.setTitle("Empty album");
		album.setPhotoCount(0);
		album.setAlbumCoverUrl("http://img.portal.example/gallery/99.png");
		new DatabaseHelper(RuntimeEnvironment.getApplication()).addGalleryPhotoBean(album);
		// With the flag set, the screen shows the stored album at once, so the grid is read
		// without a wait.
		pref.setFirstLevelPhotoFetched(true);

		tap(R.id.menuButton);
		tap(R.id.menu_photo_gallery);
		GridView grid = view(R.id.photo_gallery_grid_view);
		// Only the added album is listed: one cell.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("Empty album", cellTitle(grid, 0));

		tapCell(grid, 0);
		// The toast comes from the fetch of album 99's contents, so the wait polls for it.
		waitUntil("the failure toast", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("No photos found in this album", ShadowToast.getTextOfLatestToast());
		assertTrue(content() instanceof PhotoGalleryFragmentTwo);
		// No adapter was set from the empty reply.
		assertNull(((GridView) view(R.id.photo_gallery_grid_view)).getAdapter());
	}

	private GridView waitForCells(final int count) throws Exception {
		waitUntil(count + " cells", new Callable<Boolean>() {
			public Boolean call() {
				// Looked up on each poll through the current content fragment.
				GridView grid = view(R.id.photo_gallery_grid_view);
				return grid.getAdapter() != null && grid.getAdapter().getCount() >= count;
			}
		});
		GridView grid = view(R.id.photo_gallery_grid_view);
		layout(grid);
		return grid;
	}

	private String cellTitle(GridView grid, int position) {
		layout(grid);
		// The child index equals the position only while the grid shows its first cell at the top.
		return ((TextView) grid.getChildAt(position).findViewById(R.id.gallery_title)).getText().toString();
	}

	private void tapCell(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
		idle();
	}
}
