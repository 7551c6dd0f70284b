/*
 * Checks the project list's multi-select on a home screen opened with ten projects: a long press
 * turns select mode on and selects one project, eight more fill the nine-project limit, a tenth is
 * refused, and a selected one can still be released.
 */
package com.prilaren.camcorder.project;

import com.prilaren.camcorder.AppStart;
import com.prilaren.camcorder.activity.camera.CameraActivity;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.project.frag.ProjectListFragment;
import com.prilaren.camcorder.project.vm.ProjectVM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.prilaren.camcorder.project.ProjectJobsTest.*;
import static org.junit.Assert.*;

/** The project list's multi-select: at most nine projects at a time, long press starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h914dp-xxhdpi")
public class ProjectSelectionTest {

    @Test
    public void longPressSelectsAndATenthProjectIsRefused() throws Exception {
        // Ids run from 1 to 10, one more than the limit of nine.
        Project[] projects = new Project[10];
        for (int i = 0; i < 10; i++) {
            projects[i] = project(i + 1, "kodaf");
        }
        CameraActivity home = openProjects(projects);
        list(home).findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // Lets the long press take effect before the view model is read.
        AppStart.settle(300);
        ProjectVM vm = ((ProjectListFragment) inner(home)).getProjectVm();
        assertTrue(vm.getMultiSelectMode().getValue());
        // the select-mode header lies within the window
        assertTrue(home.findViewById(com.velnoza.oldreel.dv.cn.R.id.tv_choose_projects).getTop() >= 0);
        assertEquals(1, vm.countSelected()); // the newest project, id 10
        // Ids 9 down to 2 add eight, giving nine together with id 10.
        for (long id = 9; id >= 2; id--) {
            assertTrue(vm.toggleSelection(id));
        }
        assertFalse(vm.toggleSelection(1));
        assertEquals(9, vm.countSelected());
        // At the limit toggleSelection still returns true for an already selected id and removes
        // it, so 9 - 1 = 8.
        assertTrue(vm.toggleSelection(10)); // a selected one is let go
        assertEquals(8, vm.countSelected());
    }
}
