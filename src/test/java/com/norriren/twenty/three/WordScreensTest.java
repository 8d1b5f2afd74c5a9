/*
 * Robolectric tests of the word screens: the filter screen Activity1Play0, the unremembered and
 * remembered lists, the review screen Activity1Play3, plus a few Util helpers. Each test loads the
 * 40-word book with launchWelcome and then either follows the intents the app starts or builds a
 * screen directly. They share the static Activity0welcome.book, whose unexplored, unremembered and
 * remembered lists the screens move words between. The stored progress is checked either by
 * launching again, which reloads the book, or by building a new EntityBookCet4.
 */
package com.norriren.twenty.three;

import static com.norriren.twenty.three.AppHost.follow;
import static com.norriren.twenty.three.AppHost.launchWelcome;
import static com.norriren.twenty.three.AppHost.text;
import static com.norriren.twenty.three.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WordScreensTest {
	/**
	 * The end text of the filter screen once every word has been filed and the unremembered list
	 * is not empty.
	 */
	private static final String ALL_FILTERED = "恭喜你，已筛选了所有单词，接下来把生词本里的内容记住就是四级单词达人了哟！";

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Maps words to their names so that lists can be compared by content and order.
	 */
	private static List<String> names(List<EntityWord> words) {
		return words.stream().map(EntityWord::getName).collect(Collectors.toList());
	}

	@Test
	public void filterScreenPutsEachWordInTheListChosenAndTheWelcomeCountsFollow() {
		Activity0welcome welcome = launchWelcome();
		EntityBook book = Activity0welcome.book;
		List<String> unexplored = names(book.getUnExpList());
		click(welcome, R.id.a0_imageview1_showAllWords);
		Activity1Play0 play = follow(welcome, Activity1Play0.class);
		// Takes the help screen's start off the queue and checks that it was Activity1helper.
		follow(play, Activity1helper.class);

		TextView word = play.findViewById(R.id.a1_textview_word);
		TextView meaning = play.findViewById(R.id.a1_textview_wordmeaning);
		// One ACTION_DOWN serves both taps: the first shows the meaning, the second hides it
		// again.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
		word.dispatchTouchEvent(down);
		assertEquals(View.VISIBLE, meaning.getVisibility());
		word.dispatchTouchEvent(down);
		assertEquals(View.INVISIBLE, meaning.getVisibility());

		List<String> shown = new ArrayList<>();
		shown.add(text(play, R.id.a1_textview_word));
		click(play, R.id.a1_buttonR);
		// buttonR puts the shown word into the remembered list, which therefore holds just the
		// first word.
		assertEquals(shown, names(book.getRemList()));
		// Each buttonL files the shown word as unremembered; the word view hides after the last
		// one, ending the loop.
		while (word.getVisibility() == View.VISIBLE) {
			shown.add(text(play, R.id.a1_textview_word));
			click(play, R.id.a1_buttonL);
		}
		// Every word after the first lands in the unremembered list, in the order shown.
		assertEquals(shown.subList(1, shown.size()), names(book.getUnRemList()));
		// Sorting what was shown gives back the unexplored list, so each word was shown exactly
		// once and the unexplored list was already in name order.
		assertEquals(unexplored, shown.stream().sorted().collect(Collectors.toList()));
		assertEquals(ALL_FILTERED, meaning.getText().toString());

		// onResume is called directly to make the welcome screen recount from the book.
		welcome.onResume(); // back on the welcome screen
		assertEquals("0", text(welcome, R.id.a0_text1));
		// All 40 words are filed: 39 unremembered and 1 remembered.
		assertEquals("39", text(welcome, R.id.a0_text2));
		assertEquals("1", text(welcome, R.id.a0_text3));
	}

	@Test
	public void filterScreenWithEveryWordKnownShowsTheFinishMessage() {
		launchWelcome();
		// Built directly: launchWelcome only loads the book, and the help screen's start is left
		// unread.
		Activity1Play0 play = Robolectric.buildActivity(Activity1Play0.class).setup().get();
		while (!Activity0welcome.book.getUnExpList().isEmpty())
			click(play, R.id.a1_buttonR);
		assertEquals(play.getString(R.string.text_finish_all), text(play, R.id.a1_textview_wordmeaning));
	}

	@Test
	public void progressChosenOnTheFilterScreenReloadsAtTheNextStart() {
		launchWelcome();
		Activity1Play0 play = Robolectric.buildActivity(Activity1Play0.class).setup().get();
		String known = text(play, R.id.a1_textview_word);
		click(play, R.id.a1_buttonR);
		String unknown = text(play, R.id.a1_textview_word);
		click(play, R.id.a1_buttonL);

		// launchWelcome clears the static book, so the lists below come from what was stored.
		Activity0welcome welcome = launchWelcome();
		assertEquals("38", text(welcome, R.id.a0_text1));
		assertEquals(Arrays.asList(known), names(Activity0welcome.book.getRemList()));
		assertEquals(Arrays.asList(unknown), names(Activity0welcome.book.getUnRemList()));
		assertFalse(names(Activity0welcome.book.getUnExpList()).contains(known));
	}

	@Test
	public void unrememberedListShowsItsRowsOrThePlaceholderAndOpensTheReview() {
		Activity0welcome welcome = launchWelcome();
		click(welcome, R.id.a0_imageview2_unrem);
		Activity2Unrem empty = follow(welcome, Activity2Unrem.class);
		assertPlaceholder(empty, R.id.a2_imageview_null);
		// With nothing to review the goto button stays hidden.
		assertEquals(View.INVISIBLE, empty.findViewById(R.id.a2_button_goto).getVisibility());
		// An empty list screen still opens its help; checking the box before back stops the next
		// list screen from opening it.
		Activity2helper help = follow(empty, Activity2helper.class);
		((CheckBox) help.findViewById(R.id.a2_help_checkbox)).setChecked(true);
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		EntityBook book = Activity0welcome.book;
		EntityWord word = book.getUnExpList().get(0);
		book.addUnRem(word);
		Activity2Unrem list = Robolectric.buildActivity(Activity2Unrem.class).setup().get();
		// The help screen no longer opens once its box was checked.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertRows(list, word);
		click(list, R.id.a2_button_goto);
		assertEquals(Activity1Play3.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// Going to the review also finishes the list screen.
		assertTrue(list.isFinishing());
	}

	@Test
	public void rememberedListShowsItsRowsOrThePlaceholder() {
		Activity0welcome welcome = launchWelcome();
		click(welcome, R.id.a0_imageview3_rem);
		// The remembered list shows its placeholder while it is empty.
		assertPlaceholder(follow(welcome, Activity3Rem.class), R.id.a3_imageview_null);

		EntityBook book = Activity0welcome.book;
		EntityWord word = book.getUnExpList().get(0);
		// addNewRem puts the word straight into the remembered list without going through the
		// filter screen.
		book.addNewRem(word);
		assertRows(Robolectric.buildActivity(Activity3Rem.class).setup().get(), word);
	}

	/**
	 * A placeholder must be visible and carry a running or set animation.
	 */
	private static void assertPlaceholder(Activity screen, int id) {
		View placeholder = screen.findViewById(id);
		assertEquals(View.VISIBLE, placeholder.getVisibility());
		assertNotNull(placeholder.getAnimation());
	}

	/**
	 * Checks that the list holds exactly one row and that the row shows the word's name, its
	 * meaning and a remember mark.
	 */
	private static void assertRows(ListActivity screen, EntityWord word) {
		assertEquals(1, screen.getListAdapter().getCount());
		View row = screen.getListAdapter().getView(0, null, screen.getListView());
		assertEquals(word.getName(), ((TextView) row.findViewById(R.id.a1_row_textview_name)).getText());
		assertEquals(word.getMeaning(), ((TextView) row.findViewById(R.id.a1_row_textview_meaning)).getText());
		assertNotNull(row.findViewById(R.id.a1_row_imageview_remembermark).getBackground());
	}

	@Test
	public void reviewMovesKnownWordsSkipsTheOthersAndSavesWhenLeft() {
		launchWelcome();
		EntityBook book = Activity0welcome.book;
		EntityWord first = book.getUnExpList().get(0), second = book.getUnExpList().get(1);
		book.addUnRem(first);
		book.addUnRem(second);
		ActivityController<Activity1Play3> controller = Robolectric.buildActivity(Activity1Play3.class).setup();
		Activity1Play3 review = controller.get();
		assertEquals(first.getName(), text(review, R.id.a1_textview_word));
		click(review, R.id.a1_buttonR);
		assertEquals(second.getName(), text(review, R.id.a1_textview_word));
		click(review, R.id.a1_buttonL);
		assertEquals("good!生词本已空\n回到首页继续过滤其他的单词吧", text(review, R.id.a1_textview_wordmeaning));
		// Pausing runs the screen's leaving step before the book is read back from storage.
		controller.pause();

		// A new EntityBookCet4 reads the stored progress on its own, apart from the static book.
		EntityBook reloaded = new EntityBookCet4(review);
		assertEquals(Arrays.asList(first.getName()), names(reloaded.getRemList()));
		assertEquals(Arrays.asList(second.getName()), names(reloaded.getUnRemList()));
		// Both words stay out of the unexplored list: 40 - 2 = 38.
		assertEquals(38, reloaded.getUnExpList().size());
	}

	@Test
	public void reviewOfAnEmptyListWithNothingUnexploredShowsTheFinishMessage() {
		launchWelcome();
		Activity0welcome.book.getUnExpList().clear();
		Activity1Play3 review = Robolectric.buildActivity(Activity1Play3.class).setup().get();
		assertEquals(review.getString(R.string.text_finish_all), text(review, R.id.a1_textview_wordmeaning));
	}

	@Test
	public void aFastShakeSendsTheShownWordToTheEndAndASlowMoveDoesNothing() throws InterruptedException {
		launchWelcome();
		Activity1Play0 play = Robolectric.buildActivity(Activity1Play0.class).setup().get();
		String shown = text(play, R.id.a1_textview_word);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

		// The screen reads System.currentTimeMillis, which here is the real clock, and takes a
		// reading at most every 100 ms.
		Thread.sleep(150);
		// A reading of 1 on each axis is a slow move, so the word stays.
		play.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {1, 1, 1}).build());
		assertEquals(shown, text(play, R.id.a1_textview_word));

		Thread.sleep(150);
		// A reading of 100 on each axis counts as a shake: the shown word goes to index size - 1
		// and the new head of playList is shown.
		play.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {100, 100, 100}).build());
		assertEquals(shown, play.playList.get(play.playList.size() - 1).getName());
		assertEquals(play.playList.get(0).getName(), text(play, R.id.a1_textview_word));
	}

	@Test
	public void soundButtonPlaysTheWordOrSaysWhyNot() {
		launchWelcome();
		Activity1Play0 play = Robolectric.buildActivity(Activity1Play0.class).setup().get();
		View sound = play.findViewById(R.id.a1_imageview_sound);
		// The address holds the word as it is shown, with tl=en for English.
		String address = "http://translate.google.com/translate_tts?ie=UTF-8&&tl=en&&q="
				+ text(play, R.id.a1_textview_word);
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		// No media info is registered yet, so the shadow player fails and the screen shows
		// main_pronounce_error.
		sound.performClick();
		waitUntil(() -> sound.getVisibility() == View.VISIBLE);
		assertEquals(play.getString(R.string.main_pronounce_error), ShadowToast.getTextOfLatestToast());

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Clearing the toasts lets the null check below prove that the second playback raised no
		// error.
		ShadowToast.reset();
		sound.performClick();
		assertEquals(View.VISIBLE, play.findViewById(R.id.a1_progressBar).getVisibility());
		waitUntil(() -> sound.getVisibility() == View.VISIBLE);
		assertNull(ShadowToast.getTextOfLatestToast());
		// Index 1 is used because the failed first click already created player 0.
		assertEquals(DataSource.toDataSource(address), players.get(1).getDataSource());
		assertSame(ShadowMediaPlayer.State.STARTED, players.get(1).getState());

		ConnectivityManager connectivity = (ConnectivityManager) play.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the click shows a toast instead of creating a player.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		sound.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("无法连接网络"));
	}

	@Test
	public void sortOrdersTheWordsByNameInTheSameList() {
		ArrayList<EntityWord> words = new ArrayList<>(Arrays.asList(
				new EntityWord("curious", "adj.好奇的"), new EntityWord("ability", "n.能力"), new EntityWord("budget", "n.预算")));
		assertSame(words, UtilList.sort(words));
		assertEquals(Arrays.asList("ability", "budget", "curious"), names(words));
	}

	@Test
	public void praiseHoldsTheWordItWasGiven() {
		// The praise text contains the word it was given.
		assertTrue(UtilNative.getPraise("brave").contains("brave"));
	}

	@Test
	public void setNoTitleRemovesTheCurrentActivitysTitle() {
		// Only create is run, so no content view is set yet when setNoTitle works on the activity
		// set as current.
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		Util.setCurrentActivity(activity);
		Util.setNoTitle();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
	}

	/** The phone's media store: one image row whose DATA column is its file's path. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {"/sdcard/DCIM/" + uri.getLastPathSegment() + ".jpg"});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void imagePathIsTheMediaStoresDataColumn() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// Util works on the activity set by setCurrentActivity, as the title test above shows, so
		// one is created first.
		Util.setCurrentActivity(Robolectric.buildActivity(Activity.class).create().get());
		Uri image = Uri.parse("content://media/external/images/media/42");
		assertEquals("/sdcard/DCIM/42.jpg", new Util().getAbsoluteImagePath(image));
	}
}
