/*
 * Renders the user list as the HTML start page and accepts the form that creates a user. Both the
 * reads and the writes are delegated to UsersRestController. Every post ends in a redirect to the
 * start page.
 */
package de.zenravan.gm.gdw.todolist.controllers

import de.zenravan.gm.gdw.todolist.dtos.UserDto
import jakarta.validation.Valid
import org.springframework.http.MediaType
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(produces = [MediaType.TEXT_HTML_VALUE])
class UsersController(private val usersRestController: UsersRestController) {

    @GetMapping("/")
    fun showUsers(model: Model): String {
        val users = usersRestController.getUsers()
        model.addAttribute("users", users)
        return "users/showUsers"
    }

    @PostMapping("/users")
    fun saveUser(@Valid userDto: UserDto, bindingResult: BindingResult, redirectAttributes: RedirectAttributes): String {
        // Invalid form data is not saved; its BindingResult goes to the redirected page as the
        // flash attribute errors. Valid data is saved, and the User returned by the REST
        // controller is discarded.
        if (bindingResult.hasErrors()) {
            redirectAttributes.addFlashAttribute("errors", bindingResult)
        } else {
            usersRestController.saveUser(userDto)
        }
        return "redirect:/"
    }
}
