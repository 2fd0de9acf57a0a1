/*
 * Converts server DTOs for a safe-mode solution into domain objects. toSolution builds an optional
 * dialog entity and an optional action entity. The action's before, execute and after arrays are
 * each mapped in order through toCommand. toCommand turns a cmd string into a shared
 * RecoveryAction instance, or into CleanData or ScriptAction.Execute carrying the args.
 */
package com.dalveren.app.safemode.util;

import com.dalveren.app.safemode.data.model.ActionDto;
import com.dalveren.app.safemode.data.model.DialogDto;
import com.dalveren.app.safemode.data.model.ExecutionDto;
import com.dalveren.app.safemode.data.model.SolutionDto;
import com.dalveren.app.safemode.domain.model.ActionEntity;
import com.dalveren.app.safemode.domain.model.DialogEntity;
import com.dalveren.app.safemode.domain.model.RecoveryAction;
import com.dalveren.app.safemode.domain.model.SafeModeAction;
import com.dalveren.app.safemode.domain.model.ScriptAction;
import com.dalveren.app.safemode.domain.model.SolutionEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class SafeModeMapper {
    // Unknown commands fall back to a relaunch.
    @NotNull
    public static final SafeModeAction toCommand(@NotNull ExecutionDto executionDto) {
        String cmd = executionDto.getCmd();
        // A String switch matches exactly and case-sensitively, so resetRn or UpdateRN fall to
        // Relaunch. A null cmd throws NullPointerException.
        switch (cmd) {
            case "updateApp":
                return RecoveryAction.UpdateApp.INSTANCE;
            case "execute":
                // Only execute and clean keep args; every other command drops them.
                return new ScriptAction.Execute(executionDto.getArgs());
            case "logoff":
                return RecoveryAction.Logoff.INSTANCE;
            case "relaunch":
                return RecoveryAction.Relaunch.INSTANCE;
            case "resetApp":
                return RecoveryAction.ResetApp.INSTANCE;
            case "exit":
                return RecoveryAction.Exit.INSTANCE;
            case "clean":
                return new RecoveryAction.CleanData(executionDto.getArgs());
            case "resetRN":
                return RecoveryAction.ResetRn.INSTANCE;
            case "updateRN":
                return RecoveryAction.UpdateRn.INSTANCE;
            default:
                return RecoveryAction.Relaunch.INSTANCE;
        }
    }

    @NotNull
    public static final SolutionEntity toSolution(@NotNull SolutionDto solutionDto) {
        DialogDto dialog = solutionDto.getDialog();
        DialogEntity dialogEntity = null;
        if (dialog != null) {
            // Copies the fields one to one, in the order show, title, content, confirmText.
            dialogEntity = new DialogEntity(dialog.getShow(), dialog.getTitle(), dialog.getContent(), dialog.getConfirmText());
        }
        ActionEntity actionEntity = null;
        ActionDto action = solutionDto.getAction();
        if (action != null) {
            ExecutionDto[] before = action.getBefore();
            // A null array gives a null list and an empty array gives an empty list, so the two
            // stay distinct.
            ArrayList beforeCommands = null;
            if (before != null) {
                beforeCommands = new ArrayList(before.length);
                for (ExecutionDto command : before) {
                    beforeCommands.add(toCommand(command));
                }
            }
            ExecutionDto[] execute = action.getExecute();
            ArrayList executeCommands = null;
            if (execute != null) {
                executeCommands = new ArrayList(execute.length);
                for (ExecutionDto command2 : execute) {
                    executeCommands.add(toCommand(command2));
                }
            }
            ArrayList afterCommands = null;
            ExecutionDto[] after = action.getAfter();
            if (after != null) {
                afterCommands = new ArrayList(after.length);
                for (ExecutionDto command3 : after) {
                    afterCommands.add(toCommand(command3));
                }
            }
            // Example: before null, execute [clean, foo] and after [] give ActionEntity(null,
            // [CleanData, Relaunch], []).
            actionEntity = new ActionEntity(beforeCommands, executeCommands, afterCommands);
        }
        // Either part is null when the DTO has no dialog or no action.
        return new SolutionEntity(dialogEntity, actionEntity);
    }
}
