/*
 * Handles /deathswap by dispatching on the first argument to the start, stop, interval, status or
 * reload handlers, which drive the shared PositionSwapScheduler and the plugin's config-backed
 * interval. Every path returns true, so Bukkit never falls back to printing the command's usage
 * text; missing or unknown subcommands get the help listing instead.
 */
package com.lorvilix;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class LorvilixCommands implements CommandExecutor {
    private final Lorvilix plugin;
    private final PositionSwapScheduler scheduler;
    private static final String FORMAT = ChatColor.RED + "" + ChatColor.BOLD;

    public LorvilixCommands(Lorvilix plugin, PositionSwapScheduler scheduler) {
        this.plugin = plugin;
        this.scheduler = scheduler;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lower-casing makes subcommands case-insensitive, so START and Start both reach
        // handleStart; only args[0] is looked at here.
        switch (args[0].toLowerCase()) {
            case "start":
                return handleStart(sender);
            case "stop":
                return handleStop(sender);
            case "interval":
                return handleInterval(sender, args);
            case "status":
                return handleStatus(sender);
            case "reload":
                return handleReload(sender);
            default:
                sendHelp(sender);
                return true;
        }
    }

    private boolean handleStart(CommandSender sender) {
        // startTimer replaces its task reference without checking it, so this check keeps a second
        // repeating task from decrementing the same countdown.
        if (scheduler.isTimerRunning()) {
            sender.sendMessage(FORMAT + "Timer is already running! Use /deathswap stop first.");
            return true;
        }

        scheduler.startTimer();
        sender.sendMessage(FORMAT + "Timer started! " + plugin.getIntervalSeconds() + " seconds until deathswap.");
        return true;
    }

    private boolean handleStop(CommandSender sender) {
        if (!scheduler.isTimerRunning()) {
            sender.sendMessage(FORMAT + "No timer is currently running!");
            return true;
        }

        scheduler.stopTimer();
        sender.sendMessage(FORMAT + "Timer stopped!");
        return true;
    }

    private boolean handleInterval(CommandSender sender, String[] args) {
        // With no value given the command only reports the current interval and usage, leaving the
        // config untouched.
        if (args.length < 2) {
            sender.sendMessage(FORMAT + "Current interval: " + plugin.getIntervalSeconds() + " seconds");
            sender.sendMessage(FORMAT + "Usage: /deathswap interval <seconds>");
            return true;
        }

        try {
            // Non-numeric input and values beyond int range, such as 99999999999, both throw
            // NumberFormatException and end in the catch below.
            int seconds = Integer.parseInt(args[1]);
            // Bounds are enforced here, not in setIntervalSeconds, so 0, negatives and anything
            // over an hour are rejected before reaching the config.
            if (seconds < 1 || seconds > 3600) {
                sender.sendMessage(FORMAT + "Interval must be between 1 and 3600 seconds!");
                return true;
            }
            
            // Saved to config at once, but a running countdown keeps its current value; the new
            // interval applies when the scheduler next resets after a swap, or on the next start.
            plugin.setIntervalSeconds(seconds);
            sender.sendMessage(FORMAT + "Interval set to " + seconds + " seconds!");
        } catch (NumberFormatException e) {
            sender.sendMessage(FORMAT + "Invalid number: " + args[1]);
        }

        return true;
    }

    private boolean handleStatus(CommandSender sender) {
        if (scheduler.isTimerRunning()) {
            sender.sendMessage(FORMAT + "Timer is running!");
            // The remaining count is the scheduler's live counter, which drops by one each second
            // while the task runs.
            sender.sendMessage(FORMAT + "Time remaining: " + scheduler.getRemainingSeconds() + " seconds");
        } else {
            sender.sendMessage(FORMAT + "Timer is not running.");
        }
        sender.sendMessage(FORMAT + "Configured interval: " + plugin.getIntervalSeconds() + " seconds");
        return true;
    }

    private boolean handleReload(CommandSender sender) {
        // Since the interval is read from config on demand, a reloaded value is picked up at the
        // scheduler's next reset without restarting the timer.
        plugin.reloadConfig();
        sender.sendMessage(FORMAT + "Configuration reloaded!");
        return true;
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(FORMAT + "=== Deathswap Commands ===");
        sender.sendMessage(FORMAT + "/deathswap start - Start the deathswap timer");
        sender.sendMessage(FORMAT + "/deathswap stop - Stop the timer");
        sender.sendMessage(FORMAT + "/deathswap interval <seconds> - Set the interval");
        sender.sendMessage(FORMAT + "/deathswap status - Check timer status");
        sender.sendMessage(FORMAT + "/deathswap reload - Reload configuration");
    }
}
