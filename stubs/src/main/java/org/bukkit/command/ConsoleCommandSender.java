// Stand-in for the server console as a command sender.
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.out.accept("[to console] " + message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
