/*
 * Drives a Robolectric activity's Compose UI without the Compose test rule. launch pauses the
 * Choreographer, so recomposition and layout happen only when advance moves the fake clock, and
 * each step forces measure and layout on every Compose root it finds. Queries read semantics nodes
 * from every Compose root under the activity's decor view. click and type call semantics actions
 * directly and then advance one frame. waitUntil mixes real sleeps with fake-clock steps so that
 * background network work can finish.
 */
package com.example.vncenterid

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Minimal stand-in for ui-test-junit4's ComposeTestRule, using only public Compose + Robolectric APIs. */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
class ComposeHarness<A : Activity>(private val controller: ActivityController<A>) {
    val activity: A = controller.get()

    companion object {
        /**
         * Build + resume [cls] with a paused Choreographer: frames (recomposition, layout, animations)
         * then only run when [advance] moves the fake clock, like ComposeTestRule with autoAdvance=false.
         * (Robolectric's default, un-paused Choreographer runs a whole animation inside one idle().)
         */
        fun <A : Activity> launch(cls: Class<A>): ComposeHarness<A> {
            // The pause must come before setup(), or the first frames would run on their own.
            ShadowChoreographer.setPaused(true)
            val h = ComposeHarness(Robolectric.buildActivity(cls).setup())
            // 100 ms of frames lay out the first composition before any query.
            h.advance(100)
            return h
        }
    }

    /** Run due main-looper tasks, then advance the fake clock by [ms] one 16 ms frame at a time. */
    fun advance(ms: Long = 16) {
        val looper = shadowOf(Looper.getMainLooper())
        // Runs tasks already due before time moves.
        looper.idle()
        var left = ms
        while (left > 0) {
            // The last step may be shorter: 500 ms is 31 steps of 16 ms and one of 4 ms.
            val step = minOf(16L, left)
            looper.idleFor(Duration.ofMillis(step))
            // Robolectric draws no frames, and Compose lays out (and so fills lazy lists) when drawn
            roots().forEach { it.measureAndLayoutForTest() }
            left -= step
        }
        // Runs tasks posted during the last layout pass.
        looper.idle()
    }

    /** Run the main looper until [done] is true, letting background threads (Dispatchers.IO, OkHttp) work. */
    fun waitUntil(timeoutMs: Long = 5_000, done: () -> Boolean) {
        // The timeout is counted in real time. Each pass takes at least 5 ms and adds 16 ms of
        // fake time, so 5 000 ms allows at most about 1 000 passes.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // On failure, the message lists every visible text.
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms; visible: ${allTexts()}" }
            advance(16)
            // Gives the IO and network threads real time, since their work doesn't follow the fake
            // clock.
            Thread.sleep(5)
        }
    }

    /**
     * Only views under this activity's decor view are searched, so a Compose root in another
     * window isn't found.
     */
    private fun roots(): List<RootForTest> {
        val out = mutableListOf<RootForTest>()
        fun walk(v: View) {
            if (v is RootForTest) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /**
     * Merging is on by default, so a button's label lands on the node that carries OnClick.
     */
    fun nodes(merged: Boolean = true): List<SemanticsNode> =
        roots().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged) }

    /**
     * Counts plain text, editable text and content descriptions. It is a member extension, so
     * callers outside need with(ui).
     */
    fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    fun allTexts(): List<String> = nodes().flatMap { it.texts() }

    /**
     * The first match in tree order wins. Without a match it fails and lists the visible texts.
     */
    fun findByText(text: String, substring: Boolean = false): SemanticsNode =
        nodes().firstOrNull { n -> n.texts().any { if (substring) it.contains(text) else it == text } }
            ?: error("no node with text '$text'; visible: ${allTexts()}")

    /**
     * Exact match only, with no substring option.
     */
    fun exists(text: String): Boolean = allTexts().any { it == text }

    fun click(node: SemanticsNode) {
        // Only nodes with an OnClick action can be clicked. Calling the action directly skips
        // hit-testing, so a node that is covered or off screen still gets the click.
        val action = node.config.getOrNull(SemanticsActions.OnClick)?.action ?: error("not clickable: ${node.texts()}")
        action()
        advance()
    }

    fun click(text: String) = click(findByText(text))

    fun type(node: SemanticsNode, text: String) {
        // Replaces the field's whole text. The config lookup throws if the node has no SetText
        // action.
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        advance()
    }

    /**
     * Destroys the activity and lets its last frame run. Compose keeps one Choreographer per thread across
     * tests; ending a test with a frame still scheduled (a running animation) would leave the next test frameless.
     */
    fun close() {
        // The lifecycle runs down in order, pause, stop and destroy, before the last frames run.
        controller.pause().stop().destroy()
        advance(100)
    }

    /**
     * The text of the latest Toast Robolectric recorded, or null if none was shown.
     */
    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()
}
