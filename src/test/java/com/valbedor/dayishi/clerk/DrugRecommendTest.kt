/*
 * Drives the drug recommendation screen with a signed-in clerk. The steps are opening the search
 * list, searching by name, picking a drug, changing its count, adding it to the recommendation
 * list and saving. Saving finishes the activity with DRUG_REC_RESULT and a RecSaveItem under
 * DRUG_REC_KEY. Whether the search is open is checked by looking up its RecyclerView id, which is
 * null once it closes. Results arrive ten per page, and reaching the end of the list loads the
 * next page.
 */
package com.valbedor.dayishi.clerk

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.valbedor.dayishi.clerk.im.drugrec.DrugRecommendActivity
import com.valbedor.dayishi.clerk.im.drugrec.DrugRecommendActivity.Companion.DRUG_REC_KEY
import com.valbedor.dayishi.clerk.im.drugrec.DrugRecommendActivity.Companion.DRUG_REC_RESULT
import com.valbedor.dayishi.clerk.im.drugrec.network.RecSaveItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class DrugRecommendTest : AppTestBase() {

    private val activity by lazy { Robolectric.buildActivity(DrugRecommendActivity::class.java).setup().get() }

    @Before
    fun clerk() {
        signIn()
    }

    private fun view(id: Int): View = activity.findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun results() = activity.findViewById<RecyclerView>(R.id.fragment_drug_search_rc)
    private fun names() = texts(results())

    /** Lays the list out small (so it can scroll) and returns the row at position. */
    private fun row(list: RecyclerView, position: Int): View {
        // Laying out binds the rows that fit in 300 pixels. Only those have view holders, so a
        // position outside them makes the !! throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 300)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openSearch() {
        view(R.id.ay_input_name).performClick()
        // The search list exists only after the click, so its presence is tested before its
        // adapter; ten items means the first page has arrived.
        waitUntil("first page") { activity.findViewById<View>(R.id.fragment_drug_search_rc) != null && results().adapter!!.itemCount == 10 }
    }

    private fun search(name: String) {
        activity.findViewById<EditText>(R.id.search_edit).setText(name)
        view(R.id.search_btn).performClick()
    }

    private fun pickFirst(name: String) {
        openSearch()
        search(name)
        // A name search is expected to give one to nine rows, which tells its answer apart from
        // the ten of the unfiltered first page.
        waitUntil("search") { results().adapter!!.itemCount in 1..9 }
        row(results(), 0).performClick()
        idle()
    }

    @Test
    fun searchPickCountAddAndSaveReturnsTheRecommendation() {
        pickFirst("胶囊")
        assertNull("the search closes", activity.findViewById<View>(R.id.fragment_drug_search_rc))
        assertEquals("阿莫西林胶囊", text(R.id.ay_input_name))
        // A picked drug starts at count 1, so two adds show 3. addmore then moves it to the list
        // and clears the form.
        view(R.id.ty_input_btn_add).performClick()
        view(R.id.ty_input_btn_add).performClick()
        assertEquals("3", text(R.id.ty_input_showNum))
        view(R.id.ty_input_btn_addmore).performClick()
        assertEquals("", text(R.id.ay_input_name))
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.activity_drug_rec_rc).adapter!!.itemCount)
        // The second drug is picked only to check its count, and it is not added before saving.
        pickFirst("颗粒")
        view(R.id.ty_input_btn_add).performClick()
        assertEquals("a new pick counts from 1", "2", text(R.id.ty_input_showNum))

        // Saving finishes the activity. Record 0 is the first drug with count 3, and clerk_id is
        // expected to be b2001 for the signed-in manager.
        view(R.id.ty_input_btn_save).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(DRUG_REC_RESULT, shadowOf(activity).resultCode)
        val saved = shadowOf(activity).resultIntent.getParcelableExtra<RecSaveItem>(DRUG_REC_KEY)!!
        assertEquals("b2001", saved.clerk_id)
        assertEquals("d001", saved.recommendRecords[0].drugs_id)
        assertEquals("3", saved.recommendRecords[0].num)
    }

    @Test
    fun searchFindsByNameAndTheEndOfTheListLoadsTheNextPage() {
        openSearch()
        // Lays the list out first so the scrolls below have rows to move.
        row(results(), 0)
        // A huge scroll reaches the end and requests page two; the one-pixel step back and forward
        // reaches the end again while that request is pending.
        results().scrollBy(0, 100_000)
        results().scrollBy(0, -1)
        results().scrollBy(0, 1) // the end again, before the page has come
        waitUntil("second page") { results().adapter!!.itemCount == 20 }
        // Gives a duplicate request time to answer; if one had been sent, the count would grow
        // past 20, for example to 30.
        Thread.sleep(300)
        idle()
        assertEquals("one page at a time", 20, results().adapter!!.itemCount)
        search("胶囊")
        // The search is expected to return six matches, and every visible row must contain the
        // term.
        waitUntil("search") { results().adapter!!.itemCount == 6 }
        row(results(), 0)
        assertTrue(names().all { it.contains("胶囊") })
    }

    @Test
    fun theCountStaysWithinOneToNine() {
        // Reduce at 1 stays at 1, twelve adds stop at 9, and one reduce from 9 gives 8, so the
        // count clamps and never wraps.
        view(R.id.ty_input_btn_reduce).performClick()
        assertEquals("1", text(R.id.ty_input_showNum))
        repeat(12) { view(R.id.ty_input_btn_add).performClick() }
        assertEquals("9", text(R.id.ty_input_showNum))
        view(R.id.ty_input_btn_reduce).performClick()
        assertEquals("8", text(R.id.ty_input_showNum))
    }

    @Test
    fun addAndSaveAreRefusedWithoutADrugAndADrugCanBeDeleted() {
        // With nothing picked, addmore and save refuse with different toasts, and the activity
        // stays open.
        view(R.id.ty_input_btn_addmore).performClick()
        assertEquals("请填写推荐药品信息", toast())
        view(R.id.ty_input_btn_save).performClick()
        assertEquals("请添加推荐药品", toast())
        assertTrue(!activity.isFinishing)

        pickFirst("胶囊")
        val spec = activity.findViewById<EditText>(R.id.ay_input_specification)
        val picked = spec.text.toString()
        // Blanking the specification makes the first addmore fail; once the text is restored, the
        // second succeeds with the drug still picked.
        spec.setText("")
        view(R.id.ty_input_btn_addmore).performClick()
        spec.setText(picked)
        view(R.id.ty_input_btn_addmore).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.activity_drug_rec_rc)
        assertEquals("a refused add keeps the picked drug", 1, list.adapter!!.itemCount)
        // The delete button sits inside row 0, so the row is laid out before it is clicked.
        row(list, 0).findViewById<View>(R.id.item_drug_rec_del_btn).performClick()
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun backClosesTheSearchFirstThenReturnsAnEmptyRecommendation() {
        openSearch()
        // The first back only closes the search; idle lets the close finish before the list's
        // absence is checked.
        activity.onBackPressed()
        idle()
        assertNull(activity.findViewById<View>(R.id.fragment_drug_search_rc))
        assertTrue(!activity.isFinishing)

        // The second back finishes with DRUG_REC_RESULT even with nothing added, and carries an
        // empty RecSaveItem rather than no extra.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(DRUG_REC_RESULT, shadowOf(activity).resultCode)
        val empty = shadowOf(activity).resultIntent.getParcelableExtra<RecSaveItem>(DRUG_REC_KEY)!!
        assertTrue(empty.recommendRecords.isEmpty())
    }
}
