/*
 * Renders the greetings template, passing the name request parameter to it as the model attribute
 * name.
 */
package de.zenravan.gm.gdw.todolist.controllers

import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.RequestMapping

@Controller
class GreetingsController {


    @RequestMapping("/greetings")
    fun greetings(name: String, model: Model): String {
        model.addAttribute("name", name)
        return "greetings"
    }
}
