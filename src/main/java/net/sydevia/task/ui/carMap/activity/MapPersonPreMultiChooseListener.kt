/*
 * Implements MultiChooseListener with an itemClick that ignores the chosen states.
 */
package net.sydevia.task.ui.carMap.activity

class MapPersonPreMultiChooseListener  : MultiChooseListener {
    override fun itemClick(states: List<Int>) {

    }

}
